// The 012 name of the weapon vendor screen (017 WeaponVendorScreen), under which PurchaseScreen extends it.
package com.cyvovia.blockfront;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.item.Item;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * WeaponVendorScreen with the 012 names: {@code client} for its Minecraft and {@code onPurchase}
 * for the pick of an entry.
 */
public abstract class ItemListScreen extends WeaponVendorScreen {
   @NotNull
   protected final Minecraft client = this.minecraft;

   protected ItemListScreen(@Nullable Screen parent, @NotNull List<PlayerRecord> records, @Nullable Game<?, ?, ?> game) {
      super(parent, records, game);
   }

   /** The player picked this item (one-based position of its entry). */
   public abstract void onPurchase(@NotNull Item item, int quantity);

   @Override
   public void purchase(@NotNull Item item, int stacks) {
      this.onPurchase(item, stacks);
   }
}
