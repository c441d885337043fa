/*
 * Removes expired markers from two shared client-side lists on every client tick. Other code adds
 * LineMarker and BoxMarker objects to the public static lists. Each tick drops every entry whose
 * isExpired returns true, so code that reads the lists between ticks sees only live markers.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientTickEvent;

import org.jetbrains.annotations.NotNull;

public class EffectTicker extends ClientTickHandler {

   @NotNull
   public static final List<LineMarker> emitters = new ObjectArrayList();
   @NotNull
   public static final List<BoxMarker> decals = new ObjectArrayList();

   @Override
   public void tick(
      @NotNull ClientTickEvent.Post event,
      @NotNull Random random,
      @NotNull Minecraft minecraft,
      @NotNull ClientContext clientPlayerDataCache,
      @NotNull ClientModManager clientModManager,
      @Nullable LocalPlayer player,
      @Nullable ClientLevel level,
      @NotNull ClientPlayerData playerData,
      @NotNull PlayerProfile profile,
      @NotNull Vec3 cameraPos,
      @NotNull BlockPos cameraBlockPos,
      @Nullable Game<?, ?, ?> session,
      boolean inBounds,
      float partialTick
   ) {
      // Pruning runs even when the player, level or session is null, because none of the arguments
      // are read.
      emitters.removeIf(LineMarker::isExpired);
      decals.removeIf(BoxMarker::isExpired);
   }
}
