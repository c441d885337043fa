package com.cyvovia.blockfront;

import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The item holders under their older name: ModItems' holders are reached through it, and the two
 * holders called by older names here.
 */
public final class ItemRegistry extends ModItems {
    public static final DeferredRegister.Items ITEMS = itemRegister;
    public static final DeferredItem<? extends Item> meleeShinGunto = meleeSwordShinGunto;

    public static final it.unimi.dsi.fastutil.objects.Object2ObjectMap<String, ModItem> itemToolsByName = toolsByName;

    /** The stack an air strike's projectiles carry: the radio that called it. */
    public static final DeferredItem<? extends Item> STRIKE_ITEM = radio;

    private ItemRegistry() {
    }
}
