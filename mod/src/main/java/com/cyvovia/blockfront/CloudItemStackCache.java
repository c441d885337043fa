/*
 * Turns cloud items into Minecraft items and stacks and memoizes both in two static maps keyed by
 * the cloud item's id. getItemStack builds its stack from getItem and adds a skin component when
 * needed. As a result, each id costs one registry lookup and one stack construction for the life
 * of the class.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.item.CloudItem;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import javax.annotation.Nonnull;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class CloudItemStackCache {

    /**
     * Holds one shared ItemStack per cloud item id, and callers get the same instance back on
     * every call. Changing a returned stack therefore changes what later callers see.
     */
    @Nonnull
    private static final Int2ObjectMap<ItemStack> ITEM_STACK_CACHE = new Int2ObjectOpenHashMap<>();
    @Nonnull
    private static final Int2ObjectMap<Item> ITEM_CACHE = new Int2ObjectOpenHashMap<>();

    @Nonnull
    public static ItemStack getItemStack(@Nonnull CloudItem<?> cloudItem) {
        // The key is only the id, so the skin of whichever cloud item first arrives with that id
        // is the one baked into the cached stack. A fractional skin such as 2.5 is stored as
        // "2.5".
        return ITEM_STACK_CACHE.computeIfAbsent(cloudItem.getId(), integer -> {
            Item item = getItem(cloudItem);
            ItemStack stack = new ItemStack(item);
            float skinId = cloudItem.getSkin();
            // A skin of 0 leaves the stack without a tag. A whole skin id is written without a
            // decimal part, so skin 3 gives "3".
            if (skinId != 0) {
                stack.set(ComponentTypes.SKIN.get(), skinId == (int) skinId ? String.valueOf((int) skinId) : String.valueOf(skinId));
            }

            return stack;
        });
    }

    @Nonnull
    public static Item getItem(@Nonnull CloudItem<?> cloudItem) {
        // The Minecraft item is found by converting the cloud item's item name to a
        // ResourceLocation. The result is cached per id, so later registry changes are not seen.
        return ITEM_CACHE.computeIfAbsent(cloudItem.getId(), integer -> BuiltInRegistries.ITEM.get(ResourceLocations.toMinecraft(cloudItem.getMinecraftItem())));
    }
}
