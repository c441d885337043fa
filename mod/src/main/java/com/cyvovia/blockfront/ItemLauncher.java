/*
 * Declares launching an item stack at a given speed, pitch and yaw, starting either from a player
 * or from a world position.
 */
package com.cyvovia.blockfront;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public interface ItemLauncher {

    void launch(@NotNull Player player, float speed, @NotNull ItemStack item, float pitch, float yaw);

    void launch(@NotNull Vec3 pos, float speed, @NotNull ItemStack item, float pitch, float yaw);
}
