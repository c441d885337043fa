/*
 * While a client game exists, raises the value to the game's minimum and then scales it by the
 * multiplier, truncating toward zero.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

public class ValueModifier {
   public static void apply(@Nonnull ModifierEvent.ModifierBuilder builder) {
      CloudClientManager manager = CloudClientManager.getInstance();
      ClientGame match = manager.getClientGame();
      if (match != null) {
         int minimum = match.getMinimumValue();
         if (builder.getValue() < minimum) {
            builder.setValue(minimum);
         }

         // Because scaling comes after the floor, value 3 with minimum 5 and multiplier 1.5 ends
         // at 7.
         float multiplier = match.getMultiplier();
         builder.setValue((int)((float)builder.getValue() * multiplier));
      }
   }
}
