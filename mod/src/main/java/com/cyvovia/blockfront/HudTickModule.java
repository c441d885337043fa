/*
 * Ticks shared client effects every tick, whether or not a world is loaded: the resource ticker,
 * beam renderer, camera kick and the hit-marker countdown. Per-level caches are pruned while a
 * player and level exist, and the tracked item list is cleared when either is missing.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.event.TickEvent;

import com.cyvovia.blockfront.common.player.PlayerState;

public final class HudTickModule extends TickModule {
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
      BfResources.getTicker().tick(mc, clientLevel, player);
      BeamRenderer.onUpdate();
      CameraKick.update(player);
      // Counts the hit-marker display time down by one per tick and stops at 0.
      if (HitMarkers.hitMarkerTicks > 0) {
         HitMarkers.hitMarkerTicks--;
      }

      if (player != null && clientLevel != null) {
         HeadEntityCache.cleanup(clientLevel);
         // Keeps only entries whose isValidFor check passes for the current player and level. The
         // else branch empties the list when no world is present.
         ClientTickHandler.trackedItems.removeIf(e -> !e.isValidFor(player, clientLevel));
      } else {
         ClientTickHandler.trackedItems.clear();
      }
   }
}
