package com.cyvovia.blockfront;

import java.util.UUID;

import javax.annotation.Nonnull;

import com.cyvovia.blockfront.common.player.PlayerSizeHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.entity.EntityEvent;

@OnlyIn(Dist.CLIENT)
public class EntitySizeHandler {
   public static void onEntitySize(@Nonnull EntityEvent.Size event) {
      // Size events fire for every player, not just the local one.
      if (event.getEntity() instanceof Player player) {
         LocalPlayer localPLayer = Minecraft.m_91087_().f_91074_;
         // Without a local player, the size is left as the game computed it.
         if (localPLayer == null) {
            return;
         }

         UUID localUUID = localPLayer.m_20148_();
         // Players are matched by UUID to tell the local player from others.
         PlayerSizeHandler.adjustSize(event, player, localUUID.equals(player.m_20148_()));
      }

   }
}
