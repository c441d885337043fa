package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.item.CloudItem;
import com.cyvovia.bflib.cloud.common.item.CloudItemStack;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

/**
 * The game items that show cloud items in menus and rewards: the cloud item's own item, carrying the wear (mint)
 * of the player's copy.
 */
public final class CloudItemModels {
    private CloudItemModels() {
    }

    @NotNull
    public static Item getItem(@NotNull CloudItem<?> item) {
        return CloudItemStackCache.getItem(item);
    }

    /** A fresh stack of the cloud item's game item, with the wear of the given copy. */
    @NotNull
    public static ItemStack createItemStack(@NotNull CloudItem<?> item, @NotNull CloudItemStack stack) {
        ItemStack result = CloudItemStackCache.getItemStack(item).copy();
        result.set(ComponentTypes.PAINT_WEAR, (float) stack.getMint());
        return result;
    }

    /** The stack a renderer draws for the copy (see {@link #createItemStack}). */
    @NotNull
    public static ItemStack getModel(@NotNull CloudItem<?> item, @NotNull CloudItemStack stack) {
        return createItemStack(item, stack);
    }
}
