/*
 * Shows a party indicator in the bottom-left corner only while the profile reports a party. It
 * draws a bold translated line carrying the party's player count, and a 6-pixel friends icon at
 * the left edge whose last drawing argument pulses with a sine of the render tick counter.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nonnull;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.event.RenderFrameEvent;

public final class PartyIconOverlay extends HudOverlayRenderer {
   private static final ResourceLocation friendsIcon = ResourceLocations.bfLocation("textures/gui/menu/icons/friends.png");

   @Override
   public void render(
      @Nonnull RenderFrameEvent.Post event,
      @Nonnull Minecraft minecraft,
      LocalPlayer player,
      ClientLevel level,
      @Nonnull PoseStack stack,
      GuiGraphics graphics,
      @Nonnull PlayerProfile profile,
      Game game,
      int screenWidth,
      int screenHeight,
      boolean inScoreboard
   ) {
      profile.getParty().ifPresent(party -> {
         // Math.sin over ticks / 30 swings pulseScale between 0 and 2, and halving it before
         // drawTexture maps that to 0..1. One full cycle spans about 188 counter units (2π × 30).
         float pulseScale = 1.0F + (float)Math.sin(RenderUtil.getTicks() / 30.0F);
         int iconSize = 6;
         // The text starts at x 8, just right of the icon, which spans x 1 to 7. It sits 5 above
         // the bottom edge with a 0.5 final argument.
         RenderUtil.drawText(
            minecraft,
            graphics,
            Component.translatable("bf.message.party.in.withcount", new Object[]{party.getPlayers().size()}).withStyle(ChatFormatting.BOLD),
            8.0F,
            screenHeight - 5,
            2013265919,
            0.5F
         );
         // Placing the icon at screenHeight - iconSize puts its bottom edge on the bottom of the
         // screen.
         RenderUtil.drawTexture(graphics, friendsIcon, 1.0F, screenHeight - iconSize, (float)iconSize, (float)iconSize, pulseScale / 2.0F);
      });
   }
}
