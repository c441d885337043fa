/*
 * Runs one player's spectator session from a SpectatorPacket. applyState queues the permitted
 * positions and sets a grace countdown. handleRequest accepts only the position at the head of the
 * queue and enters spectator mode on first use. When the countdown reaches zero, tickGrace ends
 * the session, restoring the player's visibility, game mode and saved position unless the session
 * was forced.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectList;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;

import com.cyvovia.blockfront.common.player.GamePlayer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpectatorManager {

   @NotNull
   private final ObjectList<PositionRotation> queue = new ObjectArrayList<PositionRotation>();
   private int graceTicks = 0;

   @Nullable
   private PositionRotation originalState;

   @Nullable
   private GameType previousGameMode;

   private boolean spectating;
   private boolean forced;

   private static final int BASE_GRACE_TICKS = 120;

   /**
    * Positions must be consumed strictly in queue order. A request for any other position, or one
    * made outside grace, is refused and leaves the queue unchanged.
    */
   public boolean consumeIfHead(@NotNull PositionRotation position) {
      if (graceTicks <= 0 || queue.isEmpty()) return false;
      if (queue.getFirst().equals(position)) {
         queue.removeFirst();
         return true;
      }
      return false;
   }

   /**
    * Clears the old queue, grace and forced flag, but keeps the spectating flag, saved state and
    * game mode. Each duration is multiplied by 20 and truncated separately, so entries of 1.5 and
    * 2.03 give 30 + 40 + 120 = 190 grace ticks.
    */
   public void applyState(@NotNull SpectatorPacket packet) {
      reset();

      forced = packet.isForced();

      int totalTicks = 0;

      for (SpectatorEntry entry : packet.getEntries()) {
         queue.add(entry.getPosition());
         totalTicks += (int) (entry.getDuration() * 20.0F);
      }

      totalTicks += BASE_GRACE_TICKS;

      graceTicks = totalTicks;
   }

   /**
    * A forced session refuses every request. The first request that is accepted saves the player's
    * position and game mode before the teleport.
    */
   public boolean handleRequest(@NotNull ServerPlayer player, @NotNull GamePlayer<?> gamePlayer, @NotNull PositionRotation position) {
      if (forced) return false;
      if (!consumeIfHead(position)) return false;

      if (!spectating) {
         enterSpectator(player, gamePlayer);
      }

      GameUtils.teleportToPosition(gamePlayer, player, position);
      return true;
   }

   private void enterSpectator(@NotNull ServerPlayer player, @NotNull GamePlayer<?> gamePlayer) {
      originalState = new PositionRotation(player);
      previousGameMode = player.gameMode.getGameModeForPlayer();
      spectating = true;

      gamePlayer.getPlayerData(player).setSpectator(true);

      player.setInvisible(true);
      player.setGameMode(GameType.SPECTATOR);

      GameUtils.sendSpectatorState(gamePlayer, player);
   }

   public void resumeSpectator(@NotNull ServerPlayer player, @NotNull GamePlayer<?> gamePlayer) {
      if (!forced) return;

      spectating = true;
      gamePlayer.getPlayerData(player).setSpectator(true);

      GameUtils.sendSpectatorState(gamePlayer, player);
   }

   public void stopSpectator(@NotNull ServerPlayer player, @NotNull GamePlayer<?> gamePlayer) {
      exitSpectator(player, gamePlayer, true);
   }

   public void stopSpectatorNoRestore(@NotNull ServerPlayer player, @NotNull GamePlayer<?> gamePlayer) {
      exitSpectator(player, gamePlayer, false);
   }

   /**
    * If the player is not spectating, only the queue, grace and forced flag are cleared. In a
    * forced session the player's visibility, game mode and position are left as they are, and the
    * saved state is dropped in either case.
    */
   private void exitSpectator(@NotNull ServerPlayer player, @NotNull GamePlayer<?> gamePlayer, boolean restore) {
      if (!spectating) {
         reset();
         return;
      }

      spectating = false;

      gamePlayer.getPlayerData(player).setSpectator(false);

      GameUtils.clearSpectatorState(gamePlayer, player);

      if (!forced) {
         player.setInvisible(false);

         if (previousGameMode != null) {
            player.setGameMode(previousGameMode);
         }

         if (restore && originalState != null) {
            GameUtils.teleportToPosition(gamePlayer, player, originalState);
         }
      }

      originalState = null;
      previousGameMode = null;

      reset();
   }

   public void tickGrace(@NotNull ServerPlayer player, @NotNull GamePlayer<?> gamePlayer) {
      if (graceTicks > 0) {
         graceTicks--;

         // This fires once, because the counter then stays at zero, and it ends the session with
         // the saved position restored.
         if (graceTicks == 0) {
            stopSpectator(player, gamePlayer);
         }
      }
   }

   private void reset() {
      queue.clear();
      graceTicks = 0;
      forced = false;
   }

   public boolean isInGrace() {
      return graceTicks > 0;
   }
}
