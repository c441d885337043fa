/*
 * Draws two full-screen HUD layers for the local player on each render frame. The first is a flat
 * fill whose opacity follows HeldItemClientTicker's adsRecovery, and it is gated by a check read
 * from the Minecraft instance. The second appears only when a GunItem is held: it is a texture
 * whose last drawing argument is ItemAimTicker's scope sway divided by the sight zoom. Both values
 * are interpolated with the frame's renderTickTime, so they move smoothly between ticks.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;

public final class AimShadowOverlay extends HudOverlayRenderer {
   private static final ResourceLocation aimShadowTexture = ResourceHelper.location("textures/gui/aimshadow.png");

   @Override
   public void render(
      @Nonnull TickEvent.RenderTickEvent event,
      @Nonnull Minecraft minecraft,
      @Nullable LocalPlayer player,
      @Nullable ClientLevel level,
      @Nonnull PoseStack stack,
      GuiGraphics graphics,
      @Nonnull BlockfrontPlayerData profile,
      Game game,
      int screenWidth,
      int screenHeight,
      boolean flag
   ) {
      // With no player nothing is drawn, not even the fill, although the fill itself never reads
      // the player.
      if (player == null) {
         return;
      }
      if (minecraft.f_91066_.m_92176_().m_90612_()) {
         renderAimShadow(event, graphics, screenWidth, screenHeight);
      }
      ItemStack stackInHand = player.m_21205_();
      // An empty stack is rejected before its item is tested, so only a held GunItem reaches the
      // sight lookup.
      if (!stackInHand.m_41619_() && stackInHand.m_41720_() instanceof GunItem gun) {
         renderWeaponShadow(event, graphics, screenWidth, screenHeight, stackInHand, gun);
      }
   }

   private static void renderWeaponShadow(
      @Nonnull TickEvent.RenderTickEvent event, @Nonnull GuiGraphics guiGraphics, int screenWidth, int screenHeight, @Nonnull ItemStack itemStack, @Nonnull GunItem gunItem
   ) {
      SightSettings sightSettings = gunItem.getSightSettings(itemStack);
      // Sway is capped at 1 before the zoom divide. For example, sway 0.8 with zoom 4 passes 0.2
      // to drawTexture, so a higher zoom gives a smaller value.
      float sway = Math.min(VectorUtil.lerpFloat(ItemAimTicker.scopeSway, ItemAimTicker.prevScopeSway, event.renderTickTime), 1.0F);
      float modifiedSway = sway / sightSettings.zoom;
      RenderUtil.drawTexture(guiGraphics, aimShadowTexture, 0.0F, 0.0F, screenWidth, screenHeight, modifiedSway);
   }

   private static void renderAimShadow(@Nonnull TickEvent.RenderTickEvent event, @Nonnull GuiGraphics guiGraphics, int screenWidth, int screenHeight) {
      float adsRecovery = VectorUtil.lerpFloat(HeldItemClientTicker.adsRecovery, HeldItemClientTicker.prevAdsRecovery, event.renderTickTime);
      // Values below 0.1 draw nothing, and values above 1 are capped, so 1.4 is drawn as 1.
      if (adsRecovery >= 0.1F) {
         RenderUtil.fillRect(guiGraphics, 0.0F, 0.0F, screenWidth, screenHeight, 16777215, Math.min(adsRecovery, 1.0F));
      }
   }
}
