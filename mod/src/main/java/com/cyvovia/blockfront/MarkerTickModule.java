/*
 * Runs each client tick to keep the graphics setting from staying at FABULOUS, switching it to
 * FAST whenever it is found there.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.client.GraphicsStatus;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.VideoSettingsScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.event.TickEvent;

import com.cyvovia.blockfront.common.player.PlayerState;

public class MarkerTickModule extends TickModule {
   @Override
   public void onClientTick(
      @Nonnull TickEvent.ClientTickEvent event,
      @Nonnull Minecraft mc,
      @Nullable LocalPlayer player,
      @Nullable ClientLevel clientLevel,
      @Nonnull PlayerState playerState,
      @Nonnull PlayerProfile playerProfile,
      @Nullable ActiveMatch<?, ?, ?, ?> match,
      boolean isPaused,
      float renderTick
   ) {
      // Forces the graphics mode down from fabulous and refreshes an open video settings screen
      if (mc.f_91066_.m_232060_().m_231551_() == GraphicsStatus.FABULOUS) {
         mc.f_91066_.m_232060_().m_231514_(GraphicsStatus.FAST);
         // Runs right after the graphics value changes, so the stored options follow the forced
         // FAST setting.
         mc.f_91066_.m_92169_();
         if (mc.f_91080_ instanceof VideoSettingsScreen) {
            // Passing the open screen back to m_91152_ is how the refresh is done, and only a
            // VideoSettingsScreen is treated this way.
            mc.m_91152_(mc.f_91080_);
         }
      }
   }
}
