/*
 * Exposes four state flags; the style defaults to the faction's own access level, and the color is
 * taken from that style with a fallback.
 */
package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

public interface ThemeProvider {

  boolean isReady();

  boolean isPaused();

  boolean isHidden();

  boolean isLoaded();

  @NotNull
  default AccessLevel getStyle(@NotNull Faction faction) {
    return faction.getAccess();
  }

  default int getColor(@NotNull Faction faction, int def) {
    return this.getStyle(faction).getColor(def);
  }

}
