/*
 * Sealed base for store rewards carrying a price and an optional location; only ItemReward and
 * GameModeReward may extend it.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec2;

import org.jetbrains.annotations.NotNull;

public abstract sealed class Reward permits ItemReward, GameModeReward {
   private final int price;
   @Nullable
   private final Vec2 location;

   protected Reward(int price, @Nullable Vec2 location) {
      this.price = price;
      this.location = location;
   }

   @NotNull
   public abstract Component getTitle();

   /**
    * Allows every grant by default; GameModeReward overrides this to refuse duplicates and other
    * game types.
    */
   public boolean canGrant(@NotNull ModeDescriptor descriptor, @NotNull ServerPlayer serverPlayer) {
      return true;
   }

   public abstract void grant(@NotNull ModeDescriptor descriptor, @NotNull ServerPlayer serverPlayer);

   public int getPrice() {
      return this.price;
   }

   @Nullable
   public Vec2 getLocation() {
      return this.location;
   }
}
