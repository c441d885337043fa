/*
 * Holds a text label that moves by its velocity on each update while its lifetime counts down, and
 * draws it on the client at scale 2 with optional screen offsets.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

public final class FloatingText {
   public Component text;
   public double lifetime;
   public double scale = 1.0;
   public int ticks = 0;
   public double x = 0.0;
   public double y = 0.0;
   public double velocityX = 0.0;
   public double velocityY = 0.0;
   public float alpha = 1.0F;
   public int color = 0;
   public boolean offsetXEnabled;
   public boolean offsetYEnabled = false;

   public FloatingText(@Nonnull Component text) {
      this.text = text;
      this.offsetXEnabled = true;
      this.lifetime = 120.0;
   }

   /**
    * Lifetime starts at 120 and is floored at 0 rather than going negative.
    */
   public void onUpdate() {
      this.x = this.x + this.velocityX;
      this.y = this.y + this.velocityY;
      if (this.lifetime > 0.0) {
         this.lifetime--;
      }
   }

   @OnlyIn(Dist.CLIENT)
   public void render(@Nonnull Minecraft mc, @Nonnull GuiGraphics guiGraphics, int width, int height, int xOffset, int yOffset) {
      // The vertical position is recomputed from the screen height on every draw; with height 240
      // it becomes 75, and the text is drawn at 80.
      this.y = height / 4.0F + 15.0F;
      // Offsets are applied only for this draw call and undone afterwards
      if (this.offsetXEnabled) {
         this.x += xOffset;
      }

      if (this.offsetYEnabled) {
         this.y += yOffset;
      }

      RenderUtil.drawScaledText(mc, guiGraphics, this.text, this.x, this.y + 5.0, 2.0F);
      // Subtracting the same offset leaves x as onUpdate last set it, so offsets never add up
      // across frames.
      if (this.offsetXEnabled) {
         this.x -= xOffset;
      }

      if (this.offsetYEnabled) {
         this.y -= yOffset;
      }
   }

   public double getLifetime() {
      return this.lifetime;
   }
}
