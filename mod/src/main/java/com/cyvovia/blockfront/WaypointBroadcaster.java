package com.cyvovia.blockfront;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.NotNull;

public interface WaypointBroadcaster<G extends Game<?, ?, ?>> {
  /**
   * Handles a waypoint raised by a player.
   *
   * @param sp     the player to broadcast towards.
   * @param id     the player which raised the waypoint.
   * @param reason the reason the waypoint was raised.
   */
  void onWaypointUpdate(@NotNull ServerPlayer sp, @NotNull UUID id, @NotNull PlayerAction reason);

  /**
   * Sends a waypoint packet to every member of the raising player's team,
   * if the reason has a waypoint.
   *
   * @param game   game session related to the event.
   * @param id     of the player which raised the event.
   * @param reason why the event was raised.
   */
  default void broadcastWaypoint(@NotNull G game, @NotNull UUID id, @NotNull PlayerAction reason) {
    final MapProvider mode = game.getMap();
    final var waypoint = reason.getWaypoint();
    // Reasons without a waypoint send nothing at all.
    if (waypoint != null) {
      final Team team = mode.getTeam(id);
      // A raising player with no team reaches no one.
      if (team == null) {
        return;
      }
      for (UUID uuid : team.getPlayers()) {
        final ServerPlayer sp = InteractionRules.getPlayer(uuid);
        // Teammates who are not online as server players are skipped. The raising player is
        // included if the team lists them.
        if (sp != null) {
          PacketSender.sendToPlayer(
              new WaypointPacket(reason, id),
              sp
          );
        }
      }
    }
  }
}
