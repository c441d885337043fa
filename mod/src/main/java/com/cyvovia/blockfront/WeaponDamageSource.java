/*
 * Extends the base damage source so it also carries the item stack that dealt the damage, while
 * the damage type and causing entity go to the parent unchanged.
 */
package com.cyvovia.blockfront;

import net.minecraft.core.Holder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

public class WeaponDamageSource extends DamageSource {
    private final ItemStack weapon;

    public WeaponDamageSource(Holder<DamageType> holder, Entity entity, ItemStack weapon) {
        super(holder, entity);
        this.weapon = weapon;
    }

    public ItemStack getWeapon() {
        return this.weapon;
    }
}
