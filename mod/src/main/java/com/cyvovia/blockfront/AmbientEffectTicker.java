/*
 * Drives match weather and atmosphere on the client each tick. While a match is active and both
 * level and player exist, it updates the match's moving fogs against the map's damage areas and
 * applies the cloud post effect. When Minecraft.m_91405_() is also true, it spawns particles at
 * the player's block position for each weather effect named in the fog settings. When a match
 * exists but the level or player is missing, the cloud manager's client game state is cleared
 * instead; with no match the tick does nothing.
 */
package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerState;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraftforge.event.TickEvent;

public class AmbientEffectTicker extends ClientTickListener {
   public AmbientEffectTicker() {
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
      if (match != null) {
      CloudClientManager cloudManager = CloudClientManager.getInstance();
      if (level != null && player != null) {
         List damageAreas = match.getMapEffects().getDamageAreas();
         var movingFogs = match.getMovingFogs();

         movingFogs.update(mc, player, level, damageAreas);

         cloudManager.applyPostEffect(match);

         if (Minecraft.m_91405_()) {
            FogSettings fogSettings = match.getFogSettings();
            BlockPos pos = player.m_20183_();
            ThreadLocalRandom random = ThreadLocalRandom.current();

            // Names with no registered AmbientEffect are skipped rather than failing the tick.
            for (String weatherEffect : fogSettings.weatherEffects) {
               AmbientEffect ambientEffect = AmbientEffects.get(weatherEffect);
               if (ambientEffect != null) {
                  ambientEffect.spawnParticles(level, random, pos);
               }
            }
         }
      } else {
         cloudManager.clearClientGame(mc, player, level);
      }
      }
   }
}
