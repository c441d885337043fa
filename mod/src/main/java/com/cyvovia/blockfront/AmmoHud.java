/*
 * Two HUD overlays that draw an ammo readout for the held gun. Each draws a progress bar at x, y
 * and then styled text at screenWidth - 102. The fire-mode overlay fills its bar from the gun's
 * reload progress and adds the fire-mode name as a label. The ammo overlay fills its bar from the
 * ammo counts kept in WeaponStatusWidget and draws its text at 0.75 scale. Both implement
 * OverlayRenderer.render with the same parameters.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

public class AmmoHud {

   /**
    * White slash that the fire-mode overlay places between the loaded and reserve counts.
    */
   private static final Component separator = Component.literal("/").withStyle(ChatFormatting.WHITE);
   public static final OverlayRenderer fireModeOverlay = new OverlayRenderer() {
      @Override
      @OnlyIn(Dist.CLIENT)
      public void render(@Nonnull Minecraft minecraft, @Nonnull GuiGraphics graphics, @Nonnull GunItem gun, @Nonnull ItemStack stack, @Nonnull Style fontStyle, int fontColor, float x, float y, int barWidth, int margin, int screenWidth, int screenHeight, float partialTicks) {
         // Progress is floored at 0 and the product is capped at barWidth; with barWidth 100, a
         // progress of 0.4 gives 40 and a progress of 1.5 gives 100.
         float barProgress = Math.min((float)barWidth * (float)(Math.max(gun.getReloadProgress(partialTicks), 0.0F)), barWidth);
         RenderUtil.drawBar(graphics, x, y, barProgress, 1.0F, -1);
         MutableComponent amtComponent = Component.literal(String.valueOf(GunItem.getAmmo(stack))).withStyle(ChatFormatting.BOLD).withStyle(fontStyle);
         MutableComponent maxComponent = Component.literal(String.valueOf(GunItem.getReserveAmmo(stack))).withStyle(ChatFormatting.WHITE).withStyle(ChatFormatting.BOLD);
         MutableComponent ammoComponent = amtComponent.append(AmmoHud.separator).append(maxComponent);
         // The stored index must lie within FireMode.values(), otherwise the array lookup throws.
         String fireModeName = FireMode.values()[GunItem.getFireModeIndex(stack)].getName();
         RenderUtil.drawText(minecraft, graphics, ammoComponent, screenWidth - 102, y + 4.0F, fontColor);
         RenderUtil.drawLabel(minecraft, graphics, Component.literal(fireModeName), screenWidth - 40, y + 4.0F, fontColor);
      }
   };
   public static final OverlayRenderer ammoOverlay = new OverlayRenderer() {
      @Override
      @OnlyIn(Dist.CLIENT)
      public void render(@Nonnull Minecraft minecraft, @Nonnull GuiGraphics graphics, @Nonnull GunItem gun, @Nonnull ItemStack stack, @Nonnull Style fontStyle, int fontColor, float x, float y, int barWidth, int margin, int screenWidth, int screenHeight, float partialTicks) {
         int clipSize = gun.getMagazineSize();
         // Blends the current and previous ammo values by partialTicks for the displayed number,
         // while the bar below uses the unblended current value.
         float lerpedClip = VectorUtil.lerpFloat((double)WeaponStatusWidget.currentAmmo, (double)WeaponStatusWidget.previousAmmo, (double)partialTicks);
         // This value is not clamped: 15 rounds in a 30-round magazine with barWidth 100 gives 50.
         float barProgress = (float)WeaponStatusWidget.currentAmmo / (float)clipSize * (float)barWidth;
         MutableComponent amtComponent = Component.literal(TextFormatUtil.formatNumber((int)lerpedClip)).withStyle(ChatFormatting.BOLD).withStyle(fontStyle);
         MutableComponent separator = Component.literal("/").withStyle(ChatFormatting.WHITE);
         MutableComponent maxComponent = Component.literal(TextFormatUtil.formatNumber(GunItem.getReserveAmmo(stack))).withStyle(ChatFormatting.WHITE).withStyle(ChatFormatting.BOLD);
         MutableComponent bulletIcon = Component.literal("ML").withStyle(ChatFormatting.WHITE);
         MutableComponent ammoComponent = amtComponent.append(separator).append(maxComponent).append(bulletIcon);
         RenderUtil.drawBar(graphics, x, y, barProgress, 1.0F, -1);
         RenderUtil.drawScaledText(minecraft, graphics, ammoComponent, screenWidth - 102, y + 5.0F, fontColor, 0.75F);
      }
   };

   /**
    * Base type for the overlays; implementations receive the position, bar width, margin, screen
    * size and partial tick from the caller.
    */
   public abstract static class OverlayRenderer {
      @OnlyIn(Dist.CLIENT)
      public abstract void render(@Nonnull Minecraft minecraft, @Nonnull GuiGraphics graphics, @Nonnull GunItem gun, @Nonnull ItemStack stack, @Nonnull Style fontStyle, int fontColor, float x, float y, int barWidth, int margin, int screenWidth, int screenHeight, float partialTicks);
   }
}
