/*
 * Lets an item report, per player and stack, whether it can be used, and give a speed multiplier
 * for a stack.
 */
package com.cyvovia.blockfront;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

public interface ItemUsable {
    boolean canUse(@NotNull final Player player, @NotNull final ItemStack stack);

    float getSpeedMultiplier(@NotNull final ItemStack itemStack);
}
