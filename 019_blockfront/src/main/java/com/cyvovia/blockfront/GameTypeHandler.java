package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.ClientPlayerChangeGameTypeEvent;

@OnlyIn(Dist.CLIENT)
public class GameTypeHandler {
   public static void onGameTypeChange(@Nonnull ClientPlayerChangeGameTypeEvent event) {
      Minecraft minecraft = Minecraft.m_91087_();
      ClientLevel level = minecraft.f_91073_;
      LocalPlayer player = minecraft.f_91074_;
      if (level != null && player != null) {
         // The event also fires for other players' info. Only a change to the local user's profile
         // name triggers the level renderer refresh.
         if (event.getInfo().m_105312_().getName().equals(minecraft.m_91094_().m_92546_())) {
            minecraft.f_91060_.m_109818_();
            BfResources.log("Refreshing world renderer after game-type change to '%s'", event.getNewGameType().m_46405_());
         }

      }
   }
}
