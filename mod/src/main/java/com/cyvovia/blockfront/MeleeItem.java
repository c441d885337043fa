package com.cyvovia.blockfront;

import net.minecraft.world.item.Item;

import org.jetbrains.annotations.NotNull;

/**
 * The melee weapon items of the loadouts.
 */
public class MeleeItem extends BaseMeleeItem {
    public MeleeItem(@NotNull String name, @NotNull Item.Properties properties) {
        super(name, properties);
    }
}
