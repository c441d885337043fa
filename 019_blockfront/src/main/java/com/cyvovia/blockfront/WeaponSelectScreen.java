package com.cyvovia.blockfront;

import java.util.List;
import net.neoforged.neoforge.network.PacketDistributor;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.core.registries.BuiltInRegistries;

public final class WeaponSelectScreen extends WeaponVendorScreen {
   public WeaponSelectScreen(Screen screen, List<ItemEntry> list, Game<?, ?, ?> game) {
      super(screen, list, game);
      // One slot per entry, in list order; the slot index passed to onItemSelected follows this
      // order.
      list.forEach((itemEntry) -> {
         Item item = itemEntry.createStack().getItem();
         String priceStr = TextFormatUtil.formatNumber(itemEntry.getPrice());
         // Unlike the slot label, the description always shows the price, including $0.
         this.addSlot(itemEntry, new String[]{item.getName(item.getDefaultInstance()).getString(), ChatFormatting.GREEN + "$" + priceStr});
      });
   }

   @Override
   public void init() {
      super.init();
   }

   @Override
   public void onItemSelected(Item item, int i) {
      // The item must be in the item registry, since its key is used unchecked. The slot index is
      // not sent.
      ResourceLocation iLoc = BuiltInRegistries.ITEM.getKey(item);
      PacketDistributor.sendToServer(new GiveItemPacket(iLoc.toString()));
      this.minecraft.setScreen((Screen)null);
      // Set after the screen closes; the value is a tick count.
      GunItem.cooldownTicks = 20;
   }
}
