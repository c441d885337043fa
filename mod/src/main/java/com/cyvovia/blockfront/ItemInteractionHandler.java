/*
 * Declares a two-step item interaction: canInteract checks a player, slot and stack against a
 * level, then onInteract performs it on the server level.
 */
package com.cyvovia.blockfront;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

public interface ItemInteractionHandler {
    boolean canInteract(@NotNull Level level, @NotNull Player player, @NotNull ItemSlot slot, @NotNull ItemStack stack);
    void onInteract(@NotNull ServerLevel level, @NotNull Player player, @NotNull ItemSlot slot, @NotNull ItemStack stack);
}
