package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.world.item.Item;

public class BaseItem extends Item
{
    public BaseItem(@Nonnull String name) {
        super(new Properties());

        // Construction registers the item in FeatureRegistry.itemMap under name, with default
        // Properties.
        FeatureRegistry.itemMap.put(name, this);
    }
}
