/*
 * Draws a two-line label near the top-right corner. The bold title component sits at y 9 and a
 * bold "Gameplay" label at y 18, with an extra 0.5 argument on the second. Both are centred on the
 * same x and use the same colour. Nothing is drawn when either of two boolean fields read from the
 * Minecraft instance is set.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraftforge.event.TickEvent;

public final class GameplayHeaderOverlay extends HudOverlayRenderer {
   /**
    * Both components are built once, when the overlay is created, and reused on every frame.
    */
   private final MutableComponent titleText = ResourceHelper.titleComponent.m_6881_().m_130948_(CloudTextStyles.BOLD);
   private final MutableComponent gameplayLabel = Component.m_237113_("Gameplay").m_130948_(CloudTextStyles.BOLD);
   private static final int panelWidth = 50;
   private static final int panelHeight = 20;
   private static final int padding = 5;
   private static final int spacing = 15;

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
      if (minecraft.f_91066_.f_92062_ || minecraft.f_91066_.f_92063_ || "Alpha".isEmpty()) {
         return;
      }
      // The literals repeat panelWidth, padding and half of panelWidth. A 50-wide panel inset 5
      // from the right edge has its centre at screenWidth - 30, for example 450 on a 480-wide
      // screen.
      int centerX = screenWidth - 50 - 5 + 25;
      RenderUtil.drawCenteredText(minecraft, graphics, this.titleText, centerX, 9.0F, 872415231);
      RenderUtil.drawCenteredText(minecraft, graphics, this.gameplayLabel, centerX, 18.0, 872415231, 0.5F);
   }
}
