/*
 * Defines what each gun animation supplies: the named clips for a stack, added to the caller's
 * list, their length in ticks, and whether an empty-reload variant exists.
 */
package com.cyvovia.blockfront;

import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.world.item.ItemStack;

public abstract class WeaponAnimation {

    /* ANIMATION METHODS */
    public abstract void appendAnimations(@Nonnull GunItem weapon, @Nonnull ItemStack stack, @Nonnull List<String> animations);

    /* TIME METHODS */
    public abstract float getAnimationTicks(@Nonnull GunItem weapon, @Nonnull ItemStack stack);

    /* EMPTY RELOAD */
    public abstract boolean usesEmptyReload();
}
