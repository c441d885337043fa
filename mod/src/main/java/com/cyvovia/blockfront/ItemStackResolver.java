/*
 * Turns cloud items into Minecraft items and display stacks, caching each in one of two static
 * maps keyed by the cloud item's numeric id. The maps keep entries for as long as the class is
 * loaded. getItemStack builds on getItem, so a first stack request fills both caches.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.item.CloudItem;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class ItemStackResolver {
   /**
    * The cached stack is the same instance every caller gets back.
    */
   private static final Int2ObjectMap<ItemStack> stackCache = new Int2ObjectOpenHashMap();
   private static final Int2ObjectMap<Item> itemCache = new Int2ObjectOpenHashMap();

   @Nullable
   public static ItemStack getItemStack(@Nonnull CloudItem<?> item) {
      // computeIfAbsent stores nothing when the function returns null, so an id with no Minecraft
      // item is looked up again on every call.
      return (ItemStack)stackCache.computeIfAbsent(item.getId(), id -> {
         Item itemObject = getItem(item);
         if (itemObject == null) {
            return null;
         } else {
            ItemStack itemStack = new ItemStack(itemObject);
            float skin = item.getSkin();
            // A skin of 0 leaves the stack without a tag. Any other value is written as a float
            // under "skinId", e.g. skin 3.0 gives skinId 3.0.
            if (skin != 0.0F) {
               itemStack.m_41784_().m_128350_("skinId", skin);
            }

            return itemStack;
         }
      });
   }

   @Nullable
   public static Item getItem(@Nonnull CloudItem<?> item) {
      return (Item)itemCache.computeIfAbsent(item.getId(), id -> {
         // The cloud item's Minecraft id string is parsed as a resource location and looked up in
         // the Forge item registry.
         return (Item)ForgeRegistries.ITEMS.getValue(new ResourceLocation(item.getMcItemId()));
      });
   }
}
