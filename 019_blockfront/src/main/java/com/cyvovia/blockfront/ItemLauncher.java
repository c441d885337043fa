/*
 * Declares two ways to launch an item stack with a given power and x/y offsets: from a player, or
 * from a fixed world position.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public interface ItemLauncher {

    void launchFromPlayer(@Nonnull Player player, float power, @Nonnull ItemStack stack, float xOffset, float yOffset);

    void launchFromPosition(@Nonnull Vec3 position, float power, @Nonnull ItemStack stack, float xOffset, float yOffset);
}
