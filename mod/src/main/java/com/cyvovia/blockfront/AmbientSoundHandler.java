/*
 * Keeps two static looping sound instances playing while no level is loaded and ambientEnabled is
 * set, and stops both as soon as a level exists. Both instances are ticked on every call, whether
 * or not they are currently playing.
 */
package com.cyvovia.blockfront;

import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientTickEvent;

import org.jetbrains.annotations.NotNull;

public class AmbientSoundHandler extends ClientTickHandler {
   public static boolean ambientEnabled = false;
   @NotNull
   private static final LobbyMusicInstance ambientSoundA = new LobbyMusicInstance();
   @NotNull
   private static final MenuMusicInstance ambientSoundB = new MenuMusicInstance();

   @Override
   public void tick(
      @NotNull ClientTickEvent.Post event,
      @NotNull Random random,
      @NotNull Minecraft minecraft,
      @NotNull ClientContext clientContext,
      @NotNull ClientModManager manager,
      @Nullable LocalPlayer player,
      @Nullable ClientLevel level,
      @NotNull PlayerClassData playerData,
      @NotNull PlayerProfile playerProfile,
      @NotNull Vec3 cameraPos,
      @NotNull BlockPos cameraBlockPos,
      @Nullable Game<?, ?, ?> game,
      boolean inGamePlaying,
      float partialTick
   ) {
      SoundManager soundManager = minecraft.getSoundManager();
      ambientSoundA.tick();
      ambientSoundB.tick();
      // Once a level is loaded the instances are stopped regardless of ambientEnabled.
      if (level != null) {
         if (soundManager.isActive(ambientSoundA)) {
            soundManager.stop(ambientSoundA);
         }

         if (soundManager.isActive(ambientSoundB)) {
            soundManager.stop(ambientSoundB);
         }
      } else if (ambientEnabled) {
         // Checking isActive first keeps the same instance from being queued again while it is
         // still playing.
         if (!soundManager.isActive(ambientSoundA)) {
            soundManager.play(ambientSoundA);
         }

         if (!soundManager.isActive(ambientSoundB)) {
            soundManager.play(ambientSoundB);
         }
      }
   }
}
