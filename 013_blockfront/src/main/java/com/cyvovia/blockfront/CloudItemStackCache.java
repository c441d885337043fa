/*
 * Converts cloud item definitions to Minecraft items and item stacks, memoising both in static
 * maps keyed by the cloud item's integer id; building a stack goes through toItem, so it also
 * fills the item cache.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.item.CloudItem;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class CloudItemStackCache {
    private static final Int2ObjectMap<ItemStack> stackCache = new Int2ObjectOpenHashMap<>();
    private static final Int2ObjectMap<Item> itemCache = new Int2ObjectOpenHashMap<>();

    
    @Nullable
    public static ItemStack toItemStack(@Nonnull CloudItem<?> item) {
        // Callers get the shared cached stack, so any change to it shows for every later caller
        // with that id.
        return stackCache.computeIfAbsent(item.getId(), (id) -> {
            Item item2 = toItem(item);

            if (item2 == null) {
                return null;
            }

            ItemStack stack = new ItemStack(item2);
            float skin = item.getSkin();

            // The key is the id alone, so the skin of the first item converted for an id is the
            // one kept.
            if (skin != 0.0F) {
                stack.getOrCreateTag().putFloat("skinId", skin);
            }

            return stack;
        });
    }

    
    @Nonnull
    public static Item toItem(@Nonnull CloudItem<?> item) {
        return itemCache.computeIfAbsent(item.getId(), (id) -> (Item) BuiltInRegistries.ITEM.get(new ResourceLocation(item.getMcItemId())));
    }
}
