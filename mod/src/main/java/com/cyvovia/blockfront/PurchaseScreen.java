/*
 * Lists purchasable records, with the item name and a green price taken from each record's stack
 * limit as the entry's lines. Choosing an item sends a purchase packet to the server, closes the
 * screen and sets the gun cooldown to 20.
 */
package com.cyvovia.blockfront;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.item.Item;

import org.jetbrains.annotations.NotNull;

public final class PurchaseScreen extends ItemListScreen {

   public PurchaseScreen(Screen screen, List<PlayerRecord> list, Game<?, ?, ?> game) {
      super(screen, list, game);
      list.forEach(record -> {
         Item i = record.createStack().getItem();
         String lim = TextUtils2.formatNumber(record.getStackLimit());
         this.addEntry(record, new String[]{i.getName(i.getDefaultInstance()).getString(), ChatFormatting.GREEN + "$" + lim});
      });
   }

   @Override
   public void init() {
      super.init();
   }

   @Override
   public void onPurchase(@NotNull Item item, int quantity) {
      PacketDispatcher.sendToServer(new ItemPurchasePacket(item));
      this.client.setScreen(null);
      GunItem.cooldownTicks = 20;
   }
}
