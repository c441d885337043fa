/*
 * A post-game phase that InGamePhase moves to once ten rounds are played. Ending it and players
 * joining during it do nothing, and it always hands over to a new WaitingState.
 */
package com.cyvovia.blockfront;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class IntermissionPhase2 extends PostGameState implements CountdownProvider<Match> {
   @Override
   public void onEnd(@Nonnull Match match, @Nonnull Level level, @Nonnull List<UUID> sortedPlayers) {
   }

   @Override
   public GameState2<Match> nextPhase(@Nonnull Match match) {
      return new WaitingState();
   }

   @Override
   public void onPlayerJoin(@Nonnull Match match, @Nonnull ServerPlayer serverPlayer, @Nonnull UUID playerUUID) {
   }
}
