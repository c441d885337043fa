/*
 * Item-use contract: canUseItem is a boolean check on any Level, while onUseItem takes a
 * ServerLevel; both are given the player, weapon slot and item stack.
 */
package com.cyvovia.blockfront;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

public interface ItemUseListener {

    boolean canUseItem(@NotNull Level level, @NotNull Player player, @NotNull WeaponSlot slot, @NotNull ItemStack stack);

    void onUseItem(@NotNull ServerLevel level, @NotNull Player player, @NotNull WeaponSlot slot, @NotNull ItemStack stack);
}
