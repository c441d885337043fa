package com.cyvovia.blockfront;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * Both tabs live in the "bf" namespace. Neither appears unless tabRegister is registered on the
 * mod event bus.
 */
public class CreativeTabs {
   public static final DeferredRegister<CreativeModeTab> tabRegister;
   private static final Component itemsTabName;
   private static final Component blocksTabName;
   public static final DeferredHolder<CreativeModeTab, CreativeModeTab> commonTab;
   public static final DeferredHolder<CreativeModeTab, CreativeModeTab> weaponsTab;

   static {
      tabRegister = DeferredRegister.create(Registries.f_279569_, "bf");
      itemsTabName = Component.translatable("bf.tab.items");
      blocksTabName = Component.translatable("bf.tab.blocks");
      // commonTab must be assigned before weaponsTab is created, because the weapons tab reads
      // commonTab's id to place itself after it.
      commonTab = tabRegister.register("common_tab", () -> {
         return CreativeModeTab.builder().withTabsBefore(new ResourceKey[]{CreativeModeTabs.f_256731_}).m_257941_(itemsTabName).m_257737_(() -> {
            return new ItemStack((ItemLike)FeatureRegistry.gunThompson.get());
         }).m_257501_((parameters, output) -> {
            // Lists every entry of itemRegister except HiddenItem instances, so new items show up
            // here without further changes.
            FeatureRegistry.itemRegister.getEntries().forEach((item) -> {
               if (item.get() instanceof HiddenItem) {
                  return;
               } else {
                  output.m_246326_((ItemLike)item.get());
               }
            });
         }).m_257652_();
      });
      weaponsTab = tabRegister.register("weapons_tab", () -> {
         return CreativeModeTab.builder().withTabsBefore(new ResourceLocation[]{commonTab.getId()}).m_257941_(blocksTabName).m_257737_(() -> {
            return new ItemStack((ItemLike)WeaponItems.stoneBricksFancy1.item.get());
         }).m_257501_((parameters, output) -> {
            // Unlike the common tab, nothing is filtered here; every blockRegister entry is
            // listed.
            WeaponItems.blockRegister.getEntries().forEach((item) -> {
               output.m_246326_((ItemLike)item.get());
            });
         }).m_257652_();
      });
   }
}
