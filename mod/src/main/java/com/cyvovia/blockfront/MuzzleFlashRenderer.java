package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientTickEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the flash pieces a shot adds, ages them once per client tick (a piece whose tick ends it is
 * dropped) and draws them over the screen.
 */
public class MuzzleFlashRenderer extends ClientTickHandler {

   @NotNull
   public static final List<MuzzleFlash> FLASHES = new ObjectArrayList<>();

   @Override
   public void tick(
      @NotNull ClientTickEvent.Post event,
      @NotNull Random random,
      @NotNull Minecraft minecraft,
      @NotNull ClientContext clientContext,
      @NotNull ClientModManager clientModManager,
      @Nullable LocalPlayer player,
      @Nullable ClientLevel level,
      @NotNull PlayerClassData playerData,
      @NotNull PlayerProfile profile,
      @NotNull Vec3 cameraPos,
      @NotNull BlockPos cameraBlockPos,
      @Nullable Game<?, ?, ?> game,
      boolean inGame,
      float partialTick
   ) {
      FLASHES.removeIf(MuzzleFlash::tick);
   }

   public static void render(@NotNull GuiGraphics graphics, float partialTick) {
      for (MuzzleFlash flash : FLASHES) {
         flash.render(graphics, partialTick);
      }
   }
}
