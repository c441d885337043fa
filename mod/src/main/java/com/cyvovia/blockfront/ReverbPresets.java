/*
 * Holds the single fixed set of reverb parameters that ReverbCache passes to ReverbRenderer for
 * every buffer it builds.
 */
package com.cyvovia.blockfront;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class ReverbPresets {
   /**
    * The values are positional, and the array lengths set how many early taps, comb filters and
    * allpass stages the renderer runs.
    */
   public static final ReverbParams DEFAULT_PRESET = new ReverbParams(
      1.4F,
      0.01F,
      new float[]{0.043F, 0.091F, 0.151F},
      new float[]{0.62F, 0.4F, 0.26F},
      new float[]{0.2297F, 0.2371F, 0.2411F, 0.2437F},
      0.3F,
      0.1F,
      new float[]{0.005F, 0.0117F},
      0.5F,
      0.15F,
      1.0F,
      0.95F
   );

   private ReverbPresets() {
   }
}
