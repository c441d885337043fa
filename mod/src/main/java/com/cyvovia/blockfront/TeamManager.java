/*
 * Declares scoring and ownership-change callbacks over capture points typed by their map provider,
 * plus access to the list of those points.
 */
package com.cyvovia.blockfront;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

public interface TeamManager<P extends MapProvider<?>, C extends CapturePoint<P>> {

  int getScore(@NotNull C member);

  void onTeamEvent(@NotNull MatchContext<?, ?, ?> host, @NotNull Level level, @NotNull C member, @NotNull String newOwnerName, @NotNull String oldOwnerName, @NotNull Set<UUID> players);

  List<C> getMembers();
}
