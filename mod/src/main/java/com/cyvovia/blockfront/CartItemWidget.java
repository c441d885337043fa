/*
 * One 18 px, non-clickable row in the cart list, built from a CartEntry. Each frame it resolves
 * the entry's ids to a store item and draws its name, description, quantity, unit price and a
 * remove icon. On hover it brightens the background and the name.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.item.store.StoreCategory;
import com.cyvovia.bflib.cloud.common.item.store.StoreItem;

import com.cyvovia.bflib.cloud.common.item.store.StoreItem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public final class CartItemWidget extends ListEntry {

    private CartEntry entry;

    public CartItemWidget setEntry(CartEntry entry) {
        this.entry = entry;
        return this;
    }

    @Override
    public int height() {
        return 18;
    }

    @Override
    public int getWidth() {
        // Fills the full width of the owning list.
        return this.list.getWidth();
    }

    @Override
    public void handleClick(Minecraft mc, ClientModManager manager, ClientContext context, int mouseX, int mouseY, int button) {
    }

    @Override
    public int getPaddingRight() {
        return 2;
    }

    @Override
    public boolean isClickable() {
        return false;
    }

    @Override
    public void tick2(Minecraft minecraft) {
    }

    @Override
    public void render(PoseStack pose, Minecraft mc, ClientModManager manager, GuiGraphics g, ClientContext context, Font font, int mouseX, int mouseY, float zoom, float partialTicks) {
        super.render(pose, mc, manager, g, context, font, mouseX, mouseY, zoom, partialTicks);
        // The store data is looked up again every frame. If the category or the item is gone, the
        // row draws nothing at all.
        StoreCategory category = ClientModManager.getInstance().getStore().getManager().getCategory(this.entry.getCategoryId());
        if (category == null) return;

        // Category items are keyed by item id, so the entry's item id indexes straight into them.
        StoreItem item = (StoreItem) category.getCategoryItems().get(this.entry.getItemId());
        if (item == null) return;

        RenderUtil.fillRect(g, (float) this.posX, (float) this.posY, (float) this.getWidth(), (float) this.height(), this.isHovered() ? 0x66FFFFFF : RenderUtil.defaultColor());

        String name = item.getName();
        String finalName = (this.isHovered() ? ChatFormatting.YELLOW : ChatFormatting.GRAY) + name;
        // Width is measured on the plain name, so the quantity label starts 5 px past the end of
        // the name text.
        int sizeX = mc.font.width(name);
        int x = this.posX + 3;
        RenderUtil.drawText(mc, g, Component.literal(finalName), x, this.posY + 2);
        RenderUtil.drawSmallText(mc, g, Component.literal(item.getDescription()), x, this.posY + 12, 0.5f);
        RenderUtil.drawText(mc, g, Component.literal("x" + this.entry.getQuantity()).withStyle(ChatFormatting.GRAY), x + sizeX + 5, this.posY + 5);

        int priceSize = mc.font.width(String.valueOf(item.getPrice()));
        // The price's right edge sits 30 px in from the row's right edge. For example, a row width
        // of 296 and a price width of 18 put it at posX + 248.
        RenderUtil.drawText(mc, g, Component.literal(String.valueOf(item.getPrice())).withStyle(ChatFormatting.GREEN), this.posX + (this.getWidth() - priceSize) - 30, this.posY + 5);

        int removeIconPadding = 10;
        // The 8×8 remove icon sits at width minus 27: 17 for the icon slot plus the 10 px padding.
        RenderUtil.drawIcon(g, Textures.REMOVE_ICON, this.posX + (this.getWidth() - 17) - removeIconPadding, this.posY + 4, 8f, 8f);
    }
}
