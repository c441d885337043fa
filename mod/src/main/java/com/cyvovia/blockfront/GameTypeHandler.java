/*
 * When the local player's own game type changes, this calls levelRenderer.allChanged so the world
 * renderer is refreshed, then logs the new type's name.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.client.event.ClientPlayerChangeGameTypeEvent;

@OnlyIn(Dist.CLIENT)
public class GameTypeHandler {
   public static void onGameTypeChange(@Nonnull ClientPlayerChangeGameTypeEvent event) {
      Minecraft minecraft = Minecraft.getInstance();
      ClientLevel level = minecraft.level;
      LocalPlayer player = minecraft.player;
      if (level != null && player != null) {
         // The event's profile name is compared with the logged-in user's name, so other players'
         // game-type changes are ignored. Without a level and player nothing happens.
         if (event.getInfo().getProfile().getName().equals(minecraft.getUser().getName())) {
            minecraft.levelRenderer.allChanged();
            ModLogger.log("Refreshing world renderer after game-type change to '%s'", event.getNewGameType().getName());
         }

      }
   }
}
