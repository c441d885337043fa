package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.world.item.Item;

public class BaseItem extends Item
{
    public BaseItem(@Nonnull String name) {
        this(name, new Properties());
    }

    public BaseItem(@Nonnull String name, @Nonnull Properties properties) {
        super(properties);

        // Construction registers the item in FeatureRegistry.itemMap under name, with the given
        // Properties (default Properties when none are given).
        FeatureRegistry.itemMap.put(name, this);
    }
}
