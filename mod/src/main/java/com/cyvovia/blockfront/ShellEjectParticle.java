/*
 * GUI particle for an ejected shell casing, drawn with one of six textures chosen at construction.
 * After a two-tick delay, each tick() hands size and glow to stepTowards with target 1 and alpha
 * with target 0, each with step 0.3. It keeps the previous values so that render() can blend them
 * with the current ones by the partial tick.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Random;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public class ShellEjectParticle {
   private static final float MAX_ROTATION = 45.0F;
   public static final float BASE_SCALE = 0.7F;
   private static final float START_SCALE = 0.7F;
   private static final float START_ALPHA = 0.4F;
   private static final int VARIANT_COUNT = 6;
   @NotNull
   private final ResourceLocation texture;
   private float size;
   private float prevSize = 0.0F;
   private float alpha = 0.7F;
   private float prevAlpha = 0.7F;
   private float glow = 0.4F;
   private float prevGlow = 0.4F;
   private int delay = 2;
   private final boolean mirrored;

   public ShellEjectParticle(@NotNull Random random, boolean mirrored) {
      this.texture = ResourceLocations.bfLocation("textures/misc/muzzleflash/eject" + random.nextInt(VARIANT_COUNT) + ".png");
      this.mirrored = mirrored;
   }

   public boolean tick() {
      // delay is tested before it is decremented, so the first two calls return false and change
      // nothing.
      if (this.delay-- > 0) {
         return false;
      } else {
         this.prevAlpha = this.alpha;
         this.prevSize = this.size;
         this.prevGlow = this.glow;
         this.size = PositionHelper.stepTowards(this.size, 1.0F, 0.3F);
         this.glow = PositionHelper.stepTowards(this.glow, 1.0F, 0.3F);
         this.alpha = PositionHelper.stepTowards(this.alpha, 0.0F, 0.3F);
         // The sum includes prevAlpha, so with non-negative alphas both the previous and current
         // alpha are already zero when true is returned.
         return this.alpha + this.prevAlpha <= 0.0F;
      }
   }

   public void render(@NotNull PoseStack stack, @NotNull GuiGraphics graphics, float alphaScale, float partialTick) {
      float size = 0.5F * PositionHelper.lerpFloat(this.size, this.prevSize, partialTick);
      // size starts at 0, so nothing is drawn during the delay. Once drawing starts, 0.1 is added,
      // so every drawn shell is more than 0.1 across.
      if (!(size <= 0.0F)) {
         size += 0.1F;
         float alpha = PositionHelper.lerpFloat(this.alpha, this.prevAlpha, partialTick);
         float glow = PositionHelper.lerpFloat(this.glow, this.prevGlow, partialTick);
         // A mirrored shell sits at (-size, -size) and is turned -45 instead of 45. Glow sets both
         // drawn dimensions, and alpha is scaled by 0.7 and by the caller's alphaScale.
         GuiRenderUtil.drawCenteredTexture(stack, graphics, this.texture, this.mirrored ? -size : size, -size, glow, glow, this.mirrored ? -MAX_ROTATION : MAX_ROTATION, 0.7F * alpha * alphaScale);
      }
   }
}
