/*
 * A store reward that gives the player a stack of one item, one by default.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec2;

import org.jetbrains.annotations.NotNull;

public final class ItemReward extends Reward {
   private final Item item;
   private int count = 1;

   public ItemReward(@NotNull Item item, int price) {
      this(item, price, null);
   }

   public ItemReward(@NotNull Item item, int price, @Nullable Vec2 location) {
      super(price, location);
      this.item = item;
   }

   /**
    * Mutates this reward and returns it for chaining; every later createStack uses the new count.
    */
   public ItemReward withCount(int count) {
      this.count = count;
      return this;
   }

   /**
    * Builds a fresh stack each call, so the title and each grant work on separate stacks.
    */
   public ItemStack createStack() {
      return new ItemStack(this.item, this.count);
   }

   @NotNull
   @Override
   public Component getTitle() {
      return this.createStack().getDisplayName();
   }

   @Override
   public void grant(@NotNull ModeDescriptor descriptor, @NotNull ServerPlayer serverPlayer) {
      // Uses the inherited canGrant, which always allows.
      serverPlayer.addItem(this.createStack());
   }
}
