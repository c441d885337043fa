/*
 * Runs per-tick client countdowns. For a player who is not spectating, a low-health heartbeat is
 * checked once every 15 ticks. Three shared cooldown counters tick down toward zero, and a loading
 * fade value is eased while the connect screen is shown. Only the heartbeat needs a player; the
 * counters and fade update even without one.
 */
package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerState;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraftforge.event.TickEvent;

public final class HealthWarningTicker extends ClientTickListener {
   private static final int COOLDOWN_TICKS = 15;
   private static final float LOW_HEALTH_THRESHOLD = 5.0F;
   private static final float FADE_STEP = 0.04F;
   /**
    * Starts at 0, so the first eligible tick checks health at once; after that it is reset to 15,
    * giving one check per 15 ticks. It does not count down while spectating or when there is no
    * player.
    */
   private int tickCounter = 0;

   public HealthWarningTicker() {
   }

   @Override
   public void onClientTick(
      @Nonnull TickEvent.ClientTickEvent e,
      @Nonnull Minecraft mc,
      @Nullable LocalPlayer player,
      @Nullable ClientLevel level,
      @Nonnull PlayerState state,
      @Nonnull PlayerProfile profile,
      @Nullable ActiveMatch<?, ?, ?, ?> match,
      boolean isAlive,
      float tickDelta
   ) {
      if (player != null) {
         if (!state.isSpectating()) {
            this.tickCounter--;
            if (this.tickCounter <= 0) {
               this.tickCounter = 15;
               float health = player.m_21223_();
               float maxHealth = player.m_21233_();
               float healthRatio = health / maxHealth;
               // Heartbeat gets higher-pitched the lower the health ratio
               if (healthRatio > 0.0F) {
                  // The sound needs both a positive ratio and absolute health of at most 5, e.g. 3
                  // of 20 health gives ratio 0.15 and pitch (1 - 0.15) / 2 = 0.425.
                  if (health <= 5.0F) {
                     mc.m_91106_()
                        .m_120367_(
                           SimpleSoundInstance.m_119755_((SoundEvent)ModSounds.MISC_HEARTBEAT.get(), 1.0F, (1.0F - healthRatio) / 2.0F)
                        );
                  }
               }
            }
         }
      }

      // Each counter drops by one per tick and stops at zero, so it never goes negative.
      if (FirearmItem.primaryCooldown > 0) {
          FirearmItem.primaryCooldown--;
      }

      if (ClientState.actionCooldown > 0) {
          ClientState.actionCooldown--;
      }

      if (FirearmItem.secondaryCooldown > 0) {
          FirearmItem.secondaryCooldown--;
      }

      if (mc.f_91080_ instanceof ConnectScreen) {
         // Uses the same 0.04 step as FADE_STEP, with fadeProgress and 0.0 as the other two
         // arguments, once per tick while the screen stays up.
         LoadingScreenRenderer.fadeProgress = Mth.m_14179_(0.04F, LoadingScreenRenderer.fadeProgress, 0.0F);
      }
   }
}
