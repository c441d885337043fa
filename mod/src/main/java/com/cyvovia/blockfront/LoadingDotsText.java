/*
 * Builds a string of zero to three dots from a time value, reusing one static StringBuilder across
 * calls.
 */
package com.cyvovia.blockfront;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

public class LoadingDotsText {
   private static final int DOT_INTERVAL = 10;
   @NotNull
   private static final StringBuilder dotsBuilder = new StringBuilder();

   @NotNull
   public static String getDots(float partialTick) {
      dotsBuilder.setLength(0);
      // Each 10 units of input add a dot and every 40 units it wraps: 25 gives 2 dots, 40 gives
      // none. A negative input gives a negative remainder, which Math.max turns into no dots.
      int frame = (int)(partialTick / (float)DOT_INTERVAL % 4.0F);
      dotsBuilder.append(".".repeat(Math.max(0, frame)));
      return dotsBuilder.toString();
   }

   @NotNull
   public static Component getDotsComponent(float partialTick) {
      return Component.literal(getDots(partialTick));
   }
}
