/*
 * Client checks tied to the mod's player data: whether the local player is in live gameplay, and a
 * rate-limited request to the server carrying a report reason. Both look up the manager singleton
 * and the local player's data, and both do nothing useful when the manager or the local player is
 * missing or the player is excluded.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

import org.jetbrains.annotations.NotNull;

public final class GameStateUtil {
   private GameStateUtil() {
   }

   /**
    * True only when the player data is active, the player is not excluded, the current game is a
    * WaypointBroadcaster in the GAME phase, and no screen is open.
    */
   public static boolean isPlayingGameplay(@NotNull Minecraft minecraft) {
      ClientModManager manager = ClientModManager.getInstance();
      if (manager == null) {
         return false;
      } else {
         ClientPlayerData playerData = manager.getPlayerDataManager().getPlayerData(minecraft);
         if (playerData.isInactive()) {
            return false;
         } else {
            LocalPlayer player = minecraft.player;
            if (player == null) {
               return false;
            } else {
               return BlockUtil.isExcluded(player, playerData)
                  ? false
                  : manager.getCurrentGame() instanceof WaypointBroadcaster game
                     && game.getPhase() == GamePhase.GAME
                     && minecraft.screen == null;
            }
         }
      }
   }

   public static void sendPromptPacket(@NotNull Minecraft minecraft, @NotNull ReportReason reason) {
      ClientModManager manager = ClientModManager.getInstance();
      if (manager != null) {
         LocalPlayer player = minecraft.player;
         if (player != null) {
            ClientPlayerData playerData = manager.getPlayerDataManager().getPlayerData(minecraft);
            if (!BlockUtil.isExcluded(player, playerData)) {
               // A cooldown above zero drops the request silently. Setting it to 80 before sending
               // means a second call right after does nothing.
               if (playerData.promptCooldown > 0) {
                  return;
               }

               playerData.promptCooldown = 80;
               PacketDispatcher.sendToServer(new ReportRequestPacket(reason));
            }
         }
      }
   }
}
