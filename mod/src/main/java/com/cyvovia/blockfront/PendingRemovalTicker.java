/*
 * Each client tick, passes every entry in ClientTickHandler.trackedEffects to TimedBeam.tick and
 * drops the entries for which it returns true, whatever the player, level or match state.
 */
package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerState;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.event.TickEvent;

public class PendingRemovalTicker extends ClientTickListener {
   public PendingRemovalTicker() {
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
      // tick runs once on every entry in each pass, including the entries that this same pass
      // removes.
      ClientTickHandler.trackedEffects.removeIf(TimedBeam::tick);
   }
}
