/*
 * Turns drops in the local player's health into a hurt intensity that is capped and then decays,
 * and eases hurtLerp toward zero, storing previous copies of each for partial-tick blending. It
 * also prunes expired debris and finished particles from ParticleQueue each tick, or clears both
 * lists when there is no player.
 */
package com.cyvovia.blockfront;

import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientTickEvent;

import org.jetbrains.annotations.NotNull;

public final class HurtEffectHandler extends ClientTickHandler {
   private static final float MAX_HURT = 0.8F;
   private static final float HURT_DECAY = 0.005F;
   private static final float HURT_GAIN = 0.1F;
   public static float currentHealth;
   public static float previousHealth = 0.0F;
   public static float hurtIntensity;
   public static float previousHurtIntensity = 0.0F;
   public static float hurtLerp;
   public static float previousHurtLerp = 0.0F;

   @Override
   public void tick(
      @NotNull ClientTickEvent.Post event,
      @NotNull Random random,
      @NotNull Minecraft minecraft,
      @NotNull ClientContext clientContext,
      @NotNull ClientModManager modManager,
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
      // Without a player only the particle lists are cleared; the hurt fields keep their values.
      if (player == null) {
         ParticleQueue.debrisList.clear();
         ParticleQueue.queuedParticles.clear();
      } else {
         previousHurtIntensity = hurtIntensity;
         // The comparison uses the health from the two preceding ticks, before currentHealth is
         // refreshed, so a hit registers one tick late; a drop from 20 to 15 adds 0.5.
         if (previousHealth > currentHealth) {
            hurtIntensity += HURT_GAIN * (previousHealth - currentHealth);
         }

         previousHealth = currentHealth;
         currentHealth = player.getHealth();
         // A tick that hits the 0.8 cap clamps instead of decaying; below the cap intensity falls
         // by 0.005 per tick, so a full 0.8 takes 160 ticks to reach 0.
         if (hurtIntensity > MAX_HURT) {
            hurtIntensity = MAX_HURT;
         } else if (hurtIntensity > 0.0F) {
            hurtIntensity -= HURT_DECAY;
            if (hurtIntensity < 0.0F) {
               hurtIntensity = 0.0F;
            }
         }

         previousHurtLerp = hurtLerp;
         // hurtLerp only decays here, losing 5% of its value each tick.
         hurtLerp = Mth.lerp(0.05F, hurtLerp, 0.0F);
         ParticleQueue.debrisList.removeIf(CameraHooks.Debris::isExpired);
         ParticleQueue.queuedParticles.removeIf(ParticleQueue.QueuedParticle::isFinished);
      }
   }
}
