/*
 * Abstract contract for weapon animations. Implementations append animation names to a list
 * supplied by the caller and report a duration based on the weapon and the two timers. They also
 * say whether they have an empty variant.
 */
package com.cyvovia.blockfront;

import java.util.List;

import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

public abstract class WeaponAnimation {
    public abstract void appendAnimations(@NotNull GunItem weaponData, @NotNull ItemStack weaponStack, int shotTimer, int serverTimer, @NotNull List<String> animations);

    public abstract float getDuration(@NotNull GunItem weaponData, @NotNull ItemStack weaponStack, int shotTimer, int serverTimer);

    public abstract boolean hasEmptyVariant();
}
