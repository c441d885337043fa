/*
 * Draws a radio marker pinned to the beacon's position: a tinted vignette, a faded inner shadow, a
 * tinted background and the beacon's icon, stacked and centred. The supplied int is both the tint
 * and the switch. On each render it is read again, and the whole widget fades in as it sits
 * further from the screen centre.
 */
package com.cyvovia.blockfront;

import java.util.function.IntSupplier;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;

final class RadioVignette extends AnchoredWidget {
   @NotNull
   private static final ResourceLocation radioBackgroundTexture = ResourceLocations.bfLocation("textures/gui/game/radio/bg.png");
   @NotNull
   private static final ResourceLocation backshadowTexture = ResourceLocations.bfLocation("textures/gui/backshadow_white.png");
   private static final float largeSize = 64.0F;
   private static final float mediumSize = 32.0F;
   private static final float smallSize = 16.0F;
   private static final float fadeAlpha = 0.25F;
   @NotNull
   private final IntSupplier valueSupplier;
   private int activeValue;

   RadioVignette(@NotNull RadioIndicator radioBeacon, @NotNull IntSupplier valueSupplier) {
      super(radioBeacon::getPosition);
      this.valueSupplier = valueSupplier;
      this.setSize(64.0F, 64.0F);
      // Reads the field, not the supplier, so all tinted layers use the value fetched at the start
      // of the current render.
      ColorValue colorValue = theme -> this.activeValue;
      new TextureWidget(backshadowTexture).fillParent().setColor(colorValue).addTo(this);
      new TextureWidget(backshadowTexture).setX(Insets.center()).setY(Insets.center()).setSize(32.0F, 32.0F).setAlpha(0.25F).addTo(this);
      new TextureWidget(radioBackgroundTexture).setX(Insets.center()).setY(Insets.center()).setSize(32.0F, 32.0F).setColor(colorValue).addTo(this);
      new TextureWidget(radioBeacon.getIcon()).setX(Insets.center()).setY(Insets.center()).setSize(16.0F, 16.0F).addTo(this);
      this.onRender(this::updateVignette);
   }

   // Fades in with the distance from the screen centre; hidden while the supplied value is 0.
   private void updateVignette(@NotNull UiCanvas canvas) {
      // Fetched before the zero check, so the tint and the visibility always come from the same
      // read.
      this.activeValue = this.valueSupplier.getAsInt();
      if (this.activeValue == 0) {
         this.setAlpha(0.0F);
      } else {
         GuiGraphics graphics = canvas.getGuiGraphics();
         int guiWidth = graphics.guiWidth();
         int guiHeight = graphics.guiHeight();
         float offsetX = this.getScreenX() - (float)guiWidth / 2.0F;
         float offsetY = this.getScreenY() - (float)guiHeight / 2.0F;
         // Integer halves: a 480×270 GUI gives sqrt(240·240 + 135·135) = sqrt(75825) ≈ 275.4, so a
         // marker 137.7 px from the centre renders at alpha 0.5.
         float cornerDistance = Mth.sqrt((float)(guiWidth / 2 * (guiWidth / 2) + guiHeight / 2 * (guiHeight / 2)));
         this.setAlpha(Mth.sqrt(offsetX * offsetX + offsetY * offsetY) / cornerDistance);
      }
   }
}
