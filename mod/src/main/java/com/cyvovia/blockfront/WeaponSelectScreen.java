/*
 * A concrete vendor screen: each entry becomes a row whose description holds the item name and a
 * green price, with the price formatted by `TextFormatUtil`. Choosing a row asks the server for
 * that item by its registry key, closes the screen and sets the gun cooldown.
 */
package com.cyvovia.blockfront;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

public final class WeaponSelectScreen extends WeaponVendorScreen {
   public WeaponSelectScreen(Screen screen, List<ItemEntry> list, Game<?, ?, ?, ?> game) {
      super(screen, list, game);
      // A stack is created only to read the item, and `addSlot` fills `slots` before `m_7856_`
      // lays them out.
      list.forEach((itemEntry) -> {
         Item item = itemEntry.createStack().m_41720_();
         String priceStr = TextFormatUtil.formatNumber(itemEntry.getPrice());
         this.addSlot(itemEntry, new String[]{item.m_7626_(item.m_7968_()).getString(), ChatFormatting.GREEN + "$" + priceStr});
      });
   }

   @Override
   public void m_7856_() {
      super.m_7856_();
   }

   @Override
   public void onItemSelected(Item item, int i) {
      // The item's registry key is sent as a string. The screen is then closed, and
      // `GunItem.cooldownTicks` is set to 20 on the client.
      ResourceLocation iLoc = ForgeRegistries.ITEMS.getKey(item);
      PacketHandler2.sendToServer(new GiveItemPacket(iLoc.toString()));
      this.f_96541_.m_91152_((Screen)null);
      GunItem.cooldownTicks = 20;
   }
}
