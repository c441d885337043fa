package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.player.PlayerGroup;

import javax.annotation.Nonnull;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * A player group as shown before a name: its tag in brackets, in the group's color.
 */
public final class PlayerGroupFormatter {
   private PlayerGroupFormatter() {
   }

   @Nonnull
   public static MutableComponent format(@Nonnull PlayerGroup group) {
      return Component.literal("[" + group.getTag() + "]").withColor(group.getColor());
   }
}
