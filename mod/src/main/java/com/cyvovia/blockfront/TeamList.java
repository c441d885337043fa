/*
 * A centered column with one TeamListRow per message, in the order of the two lists passed to
 * refresh. refresh reuses rows through a map keyed by message and rebuilds the children only when
 * membership or order has changed. updateFade animates every row.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.Object2ObjectLinkedOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.Font;

import org.jetbrains.annotations.NotNull;

final class TeamList extends ColumnLayout {

  private static final int GAP = 2;

  @NotNull
  private final Map<FadingMessage, TeamListRow> entries = new Object2ObjectLinkedOpenHashMap<>();

  @NotNull
  private final List<FadingMessage> items = new ObjectArrayList<>();

  TeamList() {
    this.setSpacing(GAP).setAlign(FlexLayout.Alignment.CENTER);
    this.setX(Insets.center())
      .setY(23.0F);
  }

  void refresh(@NotNull List<FadingMessage> growing, @NotNull List<FadingMessage> steady, @NotNull Font font) {
    List<FadingMessage> list = this.items;
    list.clear();
    list.addAll(growing);
    list.addAll(steady);

    // Stale when the counts differ, or when any position holds a different row than the map gives
    // for that message.
    boolean stale = list.size() != this.getChildren().size();
    for (int i = 0; !stale && i < list.size(); i++)
      stale = this.entries.get(list.get(i)) != this.getChildren().get(i);

    if (stale) {
      this.clearChildren();
      // Rows for messages no longer listed are dropped, and existing rows are reused by
      // computeIfAbsent.
      this.entries.keySet().retainAll(list);
      for (FadingMessage team : list) {
        this.entries.computeIfAbsent(team, t -> new TeamListRow(t, font)).addTo(this);
      }
    }

    for (TeamListRow row : this.entries.values()) {
      row.rebuildLines(font);
    }
  }

  void updateFade(float partialTick) {
    for (TeamListRow row : this.entries.values())
      row.updateFade(partialTick);
  }
}
