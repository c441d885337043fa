/*
 * Covers the whole screen with a fill whose last argument is interpolated, using renderTickTime,
 * between the fadeIn and fadeOut values of the client manager's TimingConfig. The values are
 * looked up again on every frame, so a change to the timings shows on the next frame.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.event.TickEvent;

public final class FadeOverlay extends HudOverlayRenderer {
   @Override
   public void render(
      @Nonnull TickEvent.RenderTickEvent event,
      @Nonnull Minecraft minecraft,
      LocalPlayer player,
      ClientLevel level,
      @Nonnull PoseStack stack,
      GuiGraphics graphics,
      @Nonnull BlockfrontPlayerData profile,
      Game game,
      int screenWidth,
      int screenHeight,
      boolean flag
   ) {
      ClientBFManager manager = ResourceHelper.getClient();
      TimingConfig timings = manager.getTimings();
      float alphaTicksIn = timings.fadeIn;
      float alphaTicksOut = timings.fadeOut;
      float alpha = VectorUtil.lerpFloat(alphaTicksIn, alphaTicksOut, event.renderTickTime);
      // These stack calls bracket the fill. The 400 passed as the third argument is the only value
      // that differs from SceneRenderOverlay, which uses 500 in the same pattern.
      stack.m_85836_();
      stack.m_252880_(0.0F, 0.0F, 400.0F);
      RenderUtil.fillRect(graphics, 0.0F, 0.0F, screenWidth, screenHeight, 0, alpha);
      stack.m_85849_();
   }
}
