/*
 * Declares the mod's two creative tabs through a deferred register keyed by the mod id. The common
 * tab follows the vanilla spawn-egg tab and lists every entry of ModItems.itemRegister. The second
 * tab follows the common tab and lists every ModBlocks.BLOCKS entry. Icons and contents are built
 * by suppliers rather than at class load.
 */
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

public class CreativeTabs {
   /**
    * Holds both tab definitions, and the tabs are created from it rather than at the time this
    * class loads.
    */
   public static final DeferredRegister<CreativeModeTab> tabRegister;
   private static final Component itemsTabName;
   private static final Component blocksTabName;
   public static final DeferredHolder<CreativeModeTab, CreativeModeTab> commonTab;
   public static final DeferredHolder<CreativeModeTab, CreativeModeTab> weaponsTab;

   static {
      tabRegister = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, BlockFrontMod.MOD_ID);
      itemsTabName = Component.translatable("bf.tab.items");
      blocksTabName = Component.translatable("bf.tab.blocks");
      commonTab = tabRegister.register("common_tab", () -> {
         // The icon is wrapped in a supplier, so the Thompson item holder is read only when the
         // icon is requested.
         return CreativeModeTab.builder().withTabsBefore(new ResourceKey[]{CreativeModeTabs.SPAWN_EGGS}).title(itemsTabName).icon(() -> {
            return new ItemStack((ItemLike)ModItems.gunM1928a1Thompson.get());
         }).displayItems((parameters, output) -> {
            // Lists every entry of itemRegister (block items included), so new items show up here
            // without further changes.
            ModItems.itemRegister.getEntries().forEach((item) -> output.accept((ItemLike)item.get()));
         }).build();
      });
      weaponsTab = tabRegister.register("weapons_tab", () -> {
         // The tab is ordered after commonTab by its id, which is set when commonTab is assigned
         // above, before this line runs. The title reuses blocksTabName.
         return CreativeModeTab.builder().withTabsBefore(new ResourceLocation[]{commonTab.getId()}).title(blocksTabName).icon(() -> {
            // The icon is the first block entry, so ModBlocks.BLOCKS needs at least one entry, or
            // next() throws NoSuchElementException.
            return new ItemStack((ItemLike)ModBlocks.BLOCKS.getEntries().iterator().next().get());
         }).displayItems((parameters, output) -> {
            // Every ModBlocks.BLOCKS entry is listed.
            ModBlocks.BLOCKS.getEntries().forEach((item) -> output.accept((ItemLike)item.get()));
         }).build();
      });
   }
}
