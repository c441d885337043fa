/*
 * Advances the shared RenderUtil2.ticker once per client tick and ignores every other argument.
 */
package com.cyvovia.blockfront;

import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientTickEvent;

import org.jetbrains.annotations.NotNull;

public class ScreenTickHandler extends ClientTickHandler {
   @Override
   public void tick(
      @NotNull ClientTickEvent.Post event,
      @NotNull Random random,
      @NotNull Minecraft minecraft,
      @NotNull ClientContext clientContext,
      @NotNull ClientContext2 clientContext2,
      @Nullable LocalPlayer player,
      @Nullable ClientLevel level,
      @NotNull PlayerClassData playerData,
      @NotNull PlayerProfile playerProfile,
      @NotNull Vec3 vec3,
      @NotNull BlockPos pos,
      @Nullable Game<?, ?, ?> game,
      boolean inGamePlaying,
      float tickCount
   ) {
      // There is no player or level check, so the ticker keeps advancing on menus as well.
      RenderUtil2.ticker.tick(minecraft);
   }
}
