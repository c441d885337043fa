/*
 * Shared base for the store and cart screens. It owns the static cart list, which outlives screen
 * instances, and computes the cart's unit count and price total. Each frame it draws a cart
 * summary box, and it adds a button that switches between the store and cart views.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.item.store.StoreCategory;
import com.cyvovia.bflib.cloud.common.item.store.StoreItem;
import com.cyvovia.bflib.cloud.common.item.store.StoreManager;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class ItemShopScreen extends MenuScreen {

    /**
     * Static, so every store, cart and add-quantity screen reads and writes this one list.
     */
    public static final List<CartEntry> cartItems = new ObjectArrayList<>();
    public MenuButton checkoutButton;

    public ItemShopScreen() {
        super(Component.translatable("bf.screen.menu.itemshop"), Component.translatable("bf.menu.button.nav.text.store"));
        this.setTutorial(TutorialMessages.store);
    }

    /**
     * Sums quantity times unit price. Entries whose category or item is no longer found add nothing.
     */
    public static int getCartTotalPrice() {
        StoreManager manager = ClientModManager.getInstance().getStore().getManager();

        int price = 0;
        for (CartEntry entry : cartItems) {
            StoreCategory category = manager.getCategory(entry.getCategoryId());
            if (category != null) {
                StoreItem item = (StoreItem) category.getCategoryItems().get(entry.getItemId());
                if (item != null) {
                    // Entries of 3 × 50 and 1 × 20 sum to 170.
                    price += entry.getQuantity() * item.getPrice();
                }
            }
        }
        return price;
    }

    /**
     * Counts units, not entries: entries with quantities 3 and 2 give 5.
     */
    public static int getCartItemCount() {
        int quantity = 0;
        for (CartEntry entry : cartItems) {
            quantity += entry.getQuantity();
        }
        return quantity;
    }

    @Override
    public void tick() {
        super.tick();
        if (this.minecraft == null) return;

        if (this.checkoutButton != null) {
            Screen screen = this.minecraft.screen;
            // The label tracks the current screen: the continue-shopping key while a CartScreen is
            // open, and the checkout key otherwise.
            this.checkoutButton.setMessage(Component.translatable("bf.menu.itemshop." + (screen instanceof CartScreen ? "continue.shopping" : "checkout")));
        }
    }

    @Override
    public void render(@Nonnull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        if (this.minecraft == null) return;

        final MutableComponent price = Component.translatable("bf.menu.itemshop.cart", new Object[]{getCartItemCount(),
                ChatFormatting.GREEN + String.valueOf(getCartTotalPrice()) + "e" + ChatFormatting.RESET});
        int width = 140;
        int height = 40;
        int priceWidth = this.minecraft.font.width(price) + 4;
        // The box x is width - 70 + 15, which is 55 px from the right edge, and its width is the
        // text width plus 4.
        RenderUtil.drawTextBox(this.minecraft, graphics, price, this.width - width / 2f + 15, 50f, priceWidth, 10);
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public void initWidgets() {
        super.initWidgets();

        int buttonWidth = 120;
        this.addRenderableWidget(this.checkoutButton = new MenuButton(this.width / 2 - 60, this.height - 55, buttonWidth, 13,
                Component.translatable("bf.menu.itemshop.checkout"), button -> {

            assert this.minecraft != null;

            // From a StoreScreen this opens the cart; from any other screen, including the cart,
            // it returns to the store.
            this.minecraft.setScreen(this.minecraft.screen instanceof StoreScreen ? new CartScreen() : new StoreScreen());
        }));
    }
}
