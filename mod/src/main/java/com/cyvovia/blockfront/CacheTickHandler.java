/*
 * Runs each client tick and advances the shared RenderUtil.clientTicker with the Minecraft
 * instance. It ignores every other tick argument, so it runs whether or not a player, level or
 * match exists.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.event.TickEvent;

import com.cyvovia.blockfront.common.player.PlayerState;

public class CacheTickHandler extends TickModule {
   @Override
   public void onClientTick(
      @Nonnull TickEvent.ClientTickEvent event,
      @Nonnull Minecraft minecraft,
      @Nullable LocalPlayer player,
      @Nullable ClientLevel level,
      @Nonnull PlayerState state,
      @Nonnull PlayerProfile profile,
      @Nullable ActiveMatch<?, ?, ?, ?> match,
      boolean isHoldingCommander,
      float partialTicks
   ) {
      RenderUtil.clientTicker.tick(minecraft);
   }
}
