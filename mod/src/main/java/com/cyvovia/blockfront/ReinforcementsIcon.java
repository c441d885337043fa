/*
 * A yellow reinforcements icon pinned to a world position, with its alpha rising and falling over
 * the render animation time.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

/**
 * Pulsing reinforcements icon anchored to a world position.
 */
public final class ReinforcementsIcon extends AnchoredWidget {
   @NotNull
   private static final ResourceLocation reinforcementsIconTexture = ResourceLocations.bfLocation("textures/gui/menu/icons/reinforcements.png");
   private static final int iconSize = 16;
   private static final int pulseSize = 20;
   private static final float pulseSpeed = 2.0F;

   public ReinforcementsIcon(@NotNull Supplier<Vec3> positionSupplier) {
      super(positionSupplier);
      this.setSize(16.0F, 16.0F).setRange(20);
      new TextureWidget(reinforcementsIconTexture).fillParent().setColor(HudStyles.solidColor(ColorReferences.COLOR_THEME_YELLOW_SOLID)).addTo(this);
      // (1 + sin(t / 2)) / 2 keeps alpha within 0 to 1. It peaks at t = π and returns to its start
      // every 4π of animation time.
      this.onRender(canvas -> this.setAlpha((1.0F + Mth.sin(canvas.getAnimationTime() / 2.0F)) / 2.0F));
   }
}
