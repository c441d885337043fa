package com.cyvovia.blockfront;

import net.minecraft.world.item.Item;

import org.jetbrains.annotations.NotNull;

/**
 * A bayonet: a blade fought with like the other melee weapons. A kill with it while every gun the
 * killer carries is dry earns him an achievement (see DeathHandler).
 */
public class BayonetItem extends MeleeItem {
    public BayonetItem(@NotNull String name, @NotNull Item.Properties properties) {
        super(name, properties);
    }
}
