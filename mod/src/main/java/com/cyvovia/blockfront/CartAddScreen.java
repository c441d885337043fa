/*
 * Quantity prompt for one store item. It opens with "1" in a three-character numeric field and
 * shows the item's name, description and maximum quantity. On submit it appends a CartEntry to the
 * static cart shared by ItemShopScreen and its subclasses, then closes.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.item.store.StoreCategory;
import com.cyvovia.bflib.cloud.common.item.store.StoreItem;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public final class CartAddScreen extends ItemDisplayScreen {

    private final StoreCategory category;
    private final StoreItem item;

    public CartAddScreen(Screen parentScreen, StoreCategory category, StoreItem item) {
        super(parentScreen, Component.literal(item.getName()), item.getCloudItemID(), PromptScreen2.Rarity.NUMERIC);
        this.category = category;
        this.item = item;

        // Three characters keep the typed text at 999 or below before clamping.
        this.inputValue = "1";
        this.maxLength = 3;

        MutableComponent nameComponent = Component.literal(item.getName()).withStyle(ChatFormatting.BOLD);
        MutableComponent maxQuantityComponent = Component.literal(String.valueOf(item.getMaxQuantity())).withStyle(ChatFormatting.GRAY);

        this.setLines(
                nameComponent,
                Component.literal(item.getDescription()), Component.empty(),
                Component.empty(),
                Component.translatable("bf.menu.itemshop.item.add.quantity", new Object[]{maxQuantityComponent})
        );
    }

    @Override
    public void submit() {
        try {
            // Input is clamped to 1..max quantity: "0" becomes 1, and "250" with a maximum of 10
            // becomes 10. The upper clamp runs second, so it wins if the maximum is below 1. Any
            // exception, such as text that does not parse, skips the add, and the screen still
            // closes.
            int quantity = Integer.parseInt(this.getInput());
            if (quantity < 1) {
                quantity = 1;
            }
            if (quantity > this.item.getMaxQuantity()) {
                quantity = this.item.getMaxQuantity();
            }
            ItemShopScreen.cartItems.add(new CartEntry(this.category.getId(), this.item.getID(), quantity));
        } catch (Exception ignored) {
        }
        this.closeScreen();
    }
}
