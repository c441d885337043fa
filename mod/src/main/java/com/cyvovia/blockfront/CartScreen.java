/*
 * Cart view over the shared static cart, rebuilt with one CartItemWidget row per CartEntry. The
 * buy-now and clear-cart buttons open a YesNoPrompt whose answer comes back through handleAction
 * with id 1 or 2. When the cart is empty, a "none" message shows and both buttons do nothing.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public final class CartScreen extends ItemShopScreen {

    ScrollableEntryList<ListEntry> entryList;

    @Override
    public void render(@Nonnull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);

        // Drawn after the base screen so the message sits on top.
        if (cartItems.size() <= 0) {
            GuiRenderUtil.drawCenteredText(this.minecraft, graphics, Component.translatable("bf.menu.itemshop.cart.none"), this.width / 2f, this.height / 2f - 5);
        }
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public void initWidgets() {
        super.initWidgets();

        assert this.minecraft != null;
        int buttonWidth = 70;

        CartScreen screen = this;
        this.addRenderableWidget(new MenuButton(this.width - buttonWidth - 20, 65, buttonWidth, 10, Component.translatable("bf.menu.itemshop.checkout.buynow").withStyle(ChatFormatting.GREEN), button -> {

            if (!cartItems.isEmpty()) {
                YesNoPrompt prompt = new YesNoPrompt(screen, Component.translatable("bf.menu.itemshop.checkout.buynow"), confirmed -> this.handleAction(1, confirmed));
                // The total and count shown in the prompts are read once, when the prompt opens.
                MutableComponent priceComponent = Component.literal(String.valueOf(getCartTotalPrice())).withStyle(ChatFormatting.GREEN);
                prompt.addLines(
                        Component.translatable("bf.menu.itemshop.checkout.buynow.par1"), Component.empty(),
                        Component.translatable("bf.menu.itemshop.checkout.buynow.par2", new Object[]{priceComponent})
                );
                this.minecraft.setScreen(prompt);
            }
        }));
        this.addRenderableWidget(new MenuButton(this.width - buttonWidth - 20, 80, buttonWidth, 10, Component.translatable("bf.menu.itemshop.checkout.clearcart"), button -> {

            if (!cartItems.isEmpty()) {
                YesNoPrompt prompt = new YesNoPrompt(screen, Component.translatable("bf.menu.itemshop.checkout.clearcart"), confirmed -> this.handleAction(2, confirmed));
                MutableComponent itemCountComponent = Component.literal(String.valueOf(getCartItemCount())).withStyle(ChatFormatting.GRAY);
                prompt.addLines(
                        Component.translatable("bf.menu.itemshop.checkout.clearcart.par1"), Component.empty(),
                        Component.translatable("bf.menu.itemshop.checkout.clearcart.par2", new Object[]{itemCountComponent})
                );
                this.minecraft.setScreen(prompt);
            }
        }));
    }

    @Override
    public void rebuildEntries() {
        super.rebuildEntries();

        int halfWidth = 173;
        // The list starts 173 px left of center, and width minus twice that start is 346, so the
        // list is 296 px wide for any even screen width. For example, width 480 gives startX 67
        // and a list width of 480 - 134 - 50 = 296.
        int startX = this.width / 2 - halfWidth;
        int width = this.width - startX * 2 - 50;
        int height = this.height - 40;

        // A new list is built on each rebuild and filled in cart order, so rows line up with cart
        // indexes.
        this.entryList = new ScrollableEntryList<>(startX, 55, width, height, this);
        this.addWidget(this.entryList);
        cartItems.forEach(entry -> this.entryList.addEntry(new CartItemWidget().setEntry(entry)));
    }

    /**
     * Both prompts call back here. Ids without a case pass through the switch untouched, and only
     * a confirmed answer changes anything.
     */
    public void handleAction(int actionId, boolean confirmed) {
        assert this.minecraft != null;
        switch (actionId) {
            case 1: {
                if (confirmed) {
                    // The cart is not cleared here. No purchase request stands in the cloud
                    // protocol or the game payloads, so nothing is sent: it returns to the store view.
                    this.minecraft.setScreen(new StoreScreen());
                }
                break;
            }
            case 2: {
                if (confirmed) {
                    cartItems.clear();
                }
                break;
            }
        }

        // Ids 30 to 39 remove the cart entry at index id - 30, so 32 removes the third entry. This
        // check runs after the switch, which has no case for them.
        if (confirmed && actionId >= 30 && actionId < 40) {
            cartItems.remove(actionId - 30);
        }
    }
}
