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

/**
 * Base for the store and cart screens: shared cart, cart summary box, and a button that toggles
 * between the two views.
 */
public class ItemShopScreen extends BaseMenuScreen {

    /**
     * Static, so the cart survives switching between StoreScreen and CartScreen. Entry order
     * matters for CartScreen's index-based removal.
     */
    public static final List<CartEntry> cartItems = new ObjectArrayList<>();
    public MenuButton checkoutButton;

    public ItemShopScreen() {
        super(Component.m_237115_("bf.screen.menu.itemshop"), Component.m_237115_("bf.menu.button.nav.text.store"));
        this.setTutorialMessage(TutorialMessages.store);
        this.hasDefaultBackground = false;
        this.columnCount = 3;
    }

    /**
     * Sums quantity times unit price. Entries whose category is no longer found add nothing.
     */
    public static int getCartTotalPrice() {
        StoreManager manager = ClientContext.getInstance().getStore().getManager();

        int price = 0;
        for (CartEntry entry : cartItems) {
            StoreCategory category = manager.getCategory(entry.getCategoryId());
            if (category != null) {
                StoreItem item = (StoreItem) category.getCategoryItems().get(entry.getItemId());
                price += entry.getQuantity() * item.getPrice();
            }
        }
        return price;
    }

    /**
     * Counts units, not entries. For example, entries of 3 and 5 give 8.
     */
    public static int getCartItemCount() {
        int quantity = 0;
        for (CartEntry entry : cartItems) {
            quantity += entry.getQuantity();
        }
        return quantity;
    }

    @Override
    public void m_86600_() {
        super.m_86600_();
        if (this.f_96541_ == null) return;

        if (this.checkoutButton != null) {
            // The label follows the current screen: "continue shopping" on the cart, "checkout"
            // everywhere else.
            Screen screen = this.f_96541_.f_91080_;
            this.checkoutButton.m_93666_(Component.m_237115_("bf.menu.itemshop." + (screen instanceof CartScreen ? "continue.shopping" : "checkout")));
        }
    }

    @Override
    public void m_88315_(@Nonnull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        if (this.f_96541_ == null) return;

        // The price is shown green with an "e" suffix, and formatting is reset after it.
        final MutableComponent price = Component.m_237110_("bf.menu.itemshop.cart", new Object[]{getCartItemCount(),
                ChatFormatting.GREEN + String.valueOf(getCartTotalPrice()) + "e" + ChatFormatting.RESET});
        int width = 140;
        int height = 40;
        // The box is 4 px wider than the rendered summary text.
        int priceWidth = this.f_96541_.f_91062_.m_92852_(price) + 4;
        RenderUtil.drawTextBox(this.f_96541_, graphics, price, this.f_96543_ - width / 2f + 15, 50f, priceWidth, 10);
    }

    @Override
    public void m_7856_() {
        super.m_7856_();
    }

    @Override
    public void initWidgets() {
        super.initWidgets();

        int buttonWidth = 120;
        this.m_142416_(this.checkoutButton = new MenuButton(this.f_96543_ / 2 - 60, this.f_96544_ - 55, buttonWidth, 13,
                Component.m_237115_("bf.menu.itemshop.checkout"), button -> {

            assert this.f_96541_ != null;

            // From the store it opens the cart. From any other screen, including the cart, it
            // opens the store.
            this.f_96541_.m_91152_(this.f_96541_.f_91080_ instanceof StoreScreen ? new CartScreen() : new StoreScreen());
        }));
    }
}
