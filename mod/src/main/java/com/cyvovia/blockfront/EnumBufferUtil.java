/*
 * Sends an enum constant as one byte holding its ordinal and reads it back by indexing the class's
 * constants. Both sides therefore need the same constants in the same order, and reordering
 * constants changes what a given byte means.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.network.FriendlyByteBuf;

public class EnumBufferUtil {
   public static <T extends Enum<T>> T readEnum(@Nonnull FriendlyByteBuf buf, @Nonnull Class<T> enumClass) {
      int ordinal = (int)buf.readByte();
      T[] enumConstants = enumClass.getEnumConstants();
      if (ordinal >= enumConstants.length) {
         throw new IllegalArgumentException("Invalid ordinal value for enum");
      } else {
         return enumConstants[ordinal];
      }
   }

   public static <T extends Enum<T>> void writeEnum(@Nonnull FriendlyByteBuf buf, @Nonnull T enumValue) {
      buf.writeByte((byte)enumValue.ordinal());
   }
}
