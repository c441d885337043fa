/*
 * Describes a gun's sight: overlay on or off, zoom, offset, blur, and optional scope and blur
 * textures. Every constructor funnels into the five-argument one, filling omitted values with 0.3
 * zoom, 0.1 offset, no texture and, where usesBlur is not given, blur on.
 */
package com.cyvovia.blockfront;

import net.minecraft.resources.ResourceLocation;

public class SightSettings {

   /**
    * Declared before the constants it uses, but DEFAULT_ZOOM and DEFAULT_OFFSET are compile-time
    * constants, so it still gets 0.3 and 0.1.
    */
   public static final SightSettings DEFAULT_SIGHT = new SightSettings();
   /**
    * The zoom and offset the constructors use when none is given.
    */
   public static final float DEFAULT_ZOOM = 0.3F;
   public static final float DEFAULT_OFFSET = 0.1F;
   public final boolean hasOverlay;
   public final float zoom;
   public final float offset;
   public final boolean usesBlur;
   /**
    * Not final, unlike the other settings, so these can be replaced after construction.
    */
   public ResourceLocation scopeTexture;
   public ResourceLocation blurTexture;

   public SightSettings() {
      this(true, DEFAULT_ZOOM, DEFAULT_OFFSET, null, true);
   }

   public SightSettings(float zoom) {
      this(true, zoom, DEFAULT_OFFSET, null, true);
   }

   public SightSettings(float zoom, float offset) {
      this(true, zoom, offset, null, true);
   }

   public SightSettings(boolean hasOverlay, float zoom, float offset) {
      this(hasOverlay, zoom, offset, null, true);
   }

   public SightSettings(boolean hasOverlay, float zoom, float offset, boolean usesBlur) { this(hasOverlay, zoom, offset, null, usesBlur); }

   public SightSettings(boolean hasOverlay, String texture, boolean usesBlur) {
      this(hasOverlay, DEFAULT_ZOOM, DEFAULT_OFFSET, texture, usesBlur);
   }

   public SightSettings(boolean hasOverlay, float zoom, String texture, boolean usesBlur) {
      this(hasOverlay, zoom, DEFAULT_OFFSET, texture, usesBlur);
   }

   public SightSettings(boolean hasOverlay, float zoom, float offset, String texture, boolean usesBlur) {
      this.hasOverlay = hasOverlay;
      this.zoom = zoom;
      this.offset = offset;
      this.usesBlur = usesBlur;
      // A texture named x maps to textures/misc/sights/x.png and x_blur.png through bfLocation; a
      // null name leaves both locations null.
      this.scopeTexture = texture != null ? ResourceLocations.bfLocation("textures/misc/sights/" + texture + ".png") : null;
      this.blurTexture = texture != null ? ResourceLocations.bfLocation("textures/misc/sights/" + texture + "_blur.png") : null;
   }

   public enum SightType {
      DEFAULT,
      SCOPE

   }
}
