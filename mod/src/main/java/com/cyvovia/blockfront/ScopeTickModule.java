/*
 * Plays one shared MusicSound only while no level is loaded and the current screen is not an
 * IntroScreen, and stops it as soon as a level exists.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraftforge.event.TickEvent;

import com.cyvovia.blockfront.common.player.PlayerState;

public class ScopeTickModule extends TickModule {
   /**
    * Created once and reused, so the play and stop checks always refer to the same sound instance.
    */
   private static final MusicSound ambientMusic = new MusicSound();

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
      SoundManager soundManager = mc.m_91106_();
      if (clientLevel != null) {
         // Stopped only if currently reported as playing, so loading a world silences it at once.
         if (soundManager.m_120403_(ambientMusic)) {
            soundManager.m_120399_(ambientMusic);
         }
      } else if (!(mc.f_91080_ instanceof IntroScreen) && !soundManager.m_120403_(ambientMusic)) {
         soundManager.m_120367_(ambientMusic);
      }
   }
}
