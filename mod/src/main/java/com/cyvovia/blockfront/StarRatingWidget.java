/*
 * Draws a row of five stars and lets the user pick a whole-number rating by clicking. getRatingAt
 * turns the mouse x into a star count. A click stores that count and passes it to the subclass
 * hook onRatingChanged. Each frame draws a full star at every position up to the preview value,
 * which is the hovered count when hover preview is allowed and otherwise the stored rating raised
 * to at least 1.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.client.extensions.IAbstractWidgetExtension;

import org.jetbrains.annotations.NotNull;

@OnlyIn(Dist.CLIENT)
public abstract class StarRatingWidget extends AbstractWidget implements IAbstractWidgetExtension {
   @Nonnull
   private static final ResourceLocation emptyStarTexture = ResourceLocations.bfLocation("textures/gui/widget/rating/star_empty.png");
   @Nonnull
   private static final ResourceLocation fullStarTexture = ResourceLocations.bfLocation("textures/gui/widget/rating/star_full.png");
   /**
    * The layout code uses a literal 4 gaps and 5 stars, so this value cannot be changed on its
    * own.
    */
   protected static final float maxStars = 5.0F;
   private final int starSpacing;
   private float rating;
   private float displayRating;

   public StarRatingWidget(int x, int y, int width, int height, int starSpacing) {
      super(x, y, width, height, Component.empty());
      this.rating = 0.0F;
      this.displayRating = 0.0F;
      this.starSpacing = starSpacing;
   }

   protected abstract void onRatingChanged(float position);

   protected boolean canPreviewHover() {
      return true;
   }

   private float getRatingAt(int mouseX) {
      float totalSpacing = 4.0F * (float)this.starSpacing;
      // E.g. width 100 and spacing 5 leave 80 for the stars, 16 each; the bounds tested are 16,
      // 37, 58, 79 and 100, so an x of 17 to 20, which lies in a gap, counts as the next star.
      float effectiveWidth = ((float)this.getWidth() - totalSpacing) / maxStars;
      float relativeMouseX = (float)mouseX - (float)this.getX();
      // Left of the widget gives 1 and past its right edge gives 5, so the mouse never yields 0.
      if (relativeMouseX < 0.0F) {
         return 1.0F;
      } else if (relativeMouseX >= (float)this.getWidth()) {
         return maxStars;
      } else {
         float starEnd = 0.0F;

         for(int i = 0; (float)i < maxStars; ++i) {
            if (relativeMouseX <= starEnd + effectiveWidth) {
               return (float)(i + 1);
            }

            starEnd += effectiveWidth + (float)this.starSpacing;
         }

         return maxStars;
      }
   }

   public void onClick(double mouseX, double mouseY, int button) {
      float clickedRating = this.getRatingAt((int)mouseX);
      this.rating = clickedRating;
      this.onRatingChanged(clickedRating);
   }

   protected void renderWidget(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
      float previewRating;
      if (this.isHovered() && this.canPreviewHover()) {
         previewRating = this.getRatingAt(mouseX);
      } else {
         // An unset rating of 0 still shows one full star.
         previewRating = Math.max(1.0F, this.rating);
      }

      this.displayRating = previewRating;
      // Integer division drops any remainder, so the row can end a few pixels short of the
      // widget's right edge.
      int starSize = (this.getWidth() - (int)(4.0F * (float)this.starSpacing)) / 5;
      int starLeft = this.getX();
      int starHeight = this.getHeight();

      for(int i = 0; (float)i < maxStars; starLeft += starSize + this.starSpacing) {
         ResourceLocation texture = previewRating >= (float)(i + 1) ? fullStarTexture : emptyStarTexture;
         guiGraphics.blit(texture, starLeft, this.getY(), starSize, starHeight, 0.0F, 0.0F, starSize, starHeight, starSize, starHeight);
         ++i;
      }
   }

   protected void updateWidgetNarration(@NotNull NarrationElementOutput narrationElementOutput) {
   }

   protected float getRating() {
      return this.rating;
   }

   protected void setRating(float rating) {
      this.rating = rating;
      // The next render overwrites this with the preview value.
      this.displayRating = rating;
   }

   protected float getDisplayRating() {
      return this.displayRating;
   }
}
