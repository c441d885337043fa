/*
 * Forwards one frame's level-render arguments to every ClientLevelRenderer of the current game, in
 * list order. It returns true only when at least one renderer was called. It returns false,
 * without rendering anything, when there is no client context, no game or no renderers.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;

public final class TracerRenderHooks {
   /**
    * This class exposes static methods only and is never instantiated.
    */
   private TracerRenderHooks() {
   }

   public static boolean renderTracers(
      @NotNull Minecraft minecraft,
      @NotNull ClientLevel level,
      int renderFlags,
      @NotNull PoseStack poseStack,
      @NotNull Matrix4f modelMatrix,
      @NotNull Matrix4f projectionMatrix,
      float partialTick,
      double cameraX,
      double cameraY,
      double cameraZ
   ) {
      ClientContext2 ctx = ClientContext2.get();
      if (ctx == null) {
         return false;
      }

      Game game = ctx.getGame();
      if (game == null) {
         return false;
      }

      List<ClientLevelRenderer> renderers = game.getLevelRenderer().getRenderers();
      if (renderers.isEmpty()) {
         return false;
      }

      for (ClientLevelRenderer renderer : renderers) {
         renderer.render(minecraft, level, renderFlags, poseStack, modelMatrix, projectionMatrix, partialTick, cameraX, cameraY, cameraZ);
      }

      return true;
   }
}
