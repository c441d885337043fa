package com.cyvovia.blockfront;

import net.minecraft.resources.ResourceLocation;

/**
 * Zoom, offset, overlay and blur flags are fixed after construction. The two texture fields stay
 * public and reassignable.
 */
public class SightSettings {

   /**
    * Overlay on, zoom 0.3, offset 0.1, no texture, blur on.
    */
   public static final SightSettings DEFAULT_SIGHT = new SightSettings();
   /**
    * The constructors use the literals 0.3 and 0.1 rather than these constants, so changing a
    * constant alone leaves the defaults unchanged.
    */
   public static final float DEFAULT_ZOOM = 0.3F;
   public static final float DEFAULT_OFFSET = 0.1F;
   public final boolean hasOverlay;
   public final float zoom;
   public final float offset;
   public final boolean usesBlur;
   public ResourceLocation scopeTexture;
   public ResourceLocation blurTexture;

   public SightSettings() {
      this(true, 0.3F, 0.1F, null, true);
   }

   public SightSettings(float zoom) {
      this(true, zoom, 0.1F, null, true);
   }

   public SightSettings(float zoom, float offset) {
      this(true, zoom, offset, null, true);
   }

   public SightSettings(boolean hasOverlay, float zoom, float offset) {
      this(hasOverlay, zoom, offset, null, true);
   }

   public SightSettings(boolean hasOverlay, float zoom, float offset, boolean usesBlur) { this(hasOverlay, zoom, offset, null, usesBlur); }

   public SightSettings(boolean hasOverlay, String texture, boolean usesBlur) {
      this(hasOverlay, 0.3F, 0.1F, texture, usesBlur);
   }

   public SightSettings(boolean hasOverlay, float zoom, String texture, boolean usesBlur) {
      this(hasOverlay, zoom, 0.1F, texture, usesBlur);
   }

   public SightSettings(boolean hasOverlay, float zoom, float offset, String texture, boolean usesBlur) {
      this.hasOverlay = hasOverlay;
      this.zoom = zoom;
      this.offset = offset;
      this.usesBlur = usesBlur;
      // A texture "x" maps to textures/misc/sights/x.png and x_blur.png. A null texture leaves
      // both fields null. The blur path is set even when usesBlur is false.
      this.scopeTexture = texture != null ? ResourceLocations.bfLocation("textures/misc/sights/" + texture + ".png") : null;
      this.blurTexture = texture != null ? ResourceLocations.bfLocation("textures/misc/sights/" + texture + "_blur.png") : null;
   }

   public enum SightType {
      DEFAULT,
      SCOPE

   }
}
