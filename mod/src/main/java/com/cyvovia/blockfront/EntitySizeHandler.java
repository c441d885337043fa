/*
 * Passes each player size event on the client to PlayerSizeHandler.adjustSize. A UUID comparison
 * tells it whether the resized player is the local one.
 */
package com.cyvovia.blockfront;

import java.util.UUID;

import javax.annotation.Nonnull;

import com.cyvovia.blockfront.common.player.PlayerSizeHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.event.entity.EntityEvent;

@OnlyIn(Dist.CLIENT)
public class EntitySizeHandler {
   public static void onEntitySize(@Nonnull EntityEvent.Size event) {
      if (event.getEntity() instanceof Player player) {
         LocalPlayer localPlayer = Minecraft.getInstance().player;
         // Until a local player exists, no player's size is adjusted, including other players'.
         if (localPlayer == null) {
            return;
         }

         UUID localUUID = localPlayer.getUUID();
         PlayerSizeHandler.adjustSize(event, player, localUUID.equals(player.getUUID()));
      }

   }
}
