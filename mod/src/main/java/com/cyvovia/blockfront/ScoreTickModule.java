/*
 * Tracks the local player's health each tick and turns health lost into a damageShake value capped
 * at 0.8, which then decays. It also prunes expired impact particles and fading elements, and
 * clears both queues when there is no player.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.event.TickEvent;

import com.cyvovia.blockfront.common.player.PlayerState;

public final class ScoreTickModule extends TickModule {
   private static final float HEALTH_DAMPING = 0.8F;
   private static final float DAMAGE_DECAY = 0.005F;
   private static final float DAMAGE_THRESHOLD = 0.1F;
   public static float currentHealth;
   public static float previousHealth = 0.0F;
   public static float damageShake = 0.0F;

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
      // With no player both effect queues are emptied, while the health and shake fields keep
      // their last values.
      if (player == null) {
         EffectQueue.impactParticles.clear();
         EffectQueue.fadingElements.clear();
      } else {
         // Compares the two values stored on earlier ticks before reading new health, so a hit
         // shows up one tick after the drop. Losing 6 health adds 0.6.
         if (previousHealth > currentHealth) {
            damageShake += (previousHealth - currentHealth) * 0.1F;
         }

         previousHealth = currentHealth;
         currentHealth = player.m_21223_();
         // On a tick that hits the cap the value is only clamped to 0.8. It then decays by 0.005
         // per tick, so a full shake takes 160 ticks to reach 0.
         if (damageShake > 0.8F) {
            damageShake = 0.8F;
         } else if (damageShake > 0.0F) {
            damageShake -= 0.005F;
            if (damageShake < 0.0F) {
               damageShake = 0.0F;
            }
         }

         EffectQueue.impactParticles.removeIf(ParticleSource.ImpactParticle::isExpired);
         EffectQueue.fadingElements.removeIf(element -> element.fadeOut());
      }
   }
}
