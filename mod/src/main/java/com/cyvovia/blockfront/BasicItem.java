package com.cyvovia.blockfront;

import net.minecraft.world.item.Item;

import org.jetbrains.annotations.NotNull;

/**
 * A mod item with no behaviour of its own (boosters, cases, keys, trophies, prestige cards).
 */
public class BasicItem extends ModItem {
    public BasicItem(@NotNull String name, @NotNull Item.Properties properties) {
        super(name, properties);
    }
}
