/*
 * Contract for a weapon animation: its duration for a gun and stack, whether it has an empty
 * variant, and the animation names it appends to a list.
 */
package com.cyvovia.blockfront;

import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.world.item.ItemStack;

public abstract class WeaponAnimation {
    public abstract float getAnimationDuration(@Nonnull GunItem gun, @Nonnull ItemStack stack);

    public abstract boolean hasEmptyVariant();

    public abstract void addAnimations(@Nonnull GunItem gun, @Nonnull ItemStack stack, @Nonnull List<String> animations);
}
