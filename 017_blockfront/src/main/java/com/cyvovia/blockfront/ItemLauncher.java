/*
 * Declares two ways to launch an item stack: from a shooting player or from a fixed world
 * position.
 */
package com.cyvovia.blockfront;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public interface ItemLauncher {
    void launchFromPlayer(@NotNull Player shooter, float speed, @NotNull ItemStack stack, float inaccuracy, float pitchBias);

    void launchFromPosition(@NotNull Vec3 pos, float speed, @NotNull ItemStack stack, float inaccuracy, float pitchBias);
}
