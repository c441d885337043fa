package com.cyvovia.blockfront;

import net.minecraft.world.item.Item;

import org.jetbrains.annotations.NotNull;

/**
 * The binoculars: held, they play their own equip sound and shake (see the weapon state handler).
 */
public class BinocularsItem extends ScopeItem {
    public BinocularsItem(@NotNull Item.Properties properties) {
        super("binoculars", properties);
    }
}
