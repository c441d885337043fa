/*
 * Declares whether a player may use a weapon stack, and that stack's damage value.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface WeaponUsable
{
    boolean canUse(@Nonnull Player player, @Nonnull ItemStack itemStack);
    double getDamage(@Nonnull ItemStack itemStack);
}
