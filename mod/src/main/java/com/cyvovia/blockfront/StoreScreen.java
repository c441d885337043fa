/*
 * Store view listing each store category as a row. render draws a header box and description for
 * each category. rebuildEntries adds one horizontal list of StoreItemWidget cards per category,
 * placed so each list sits under its header.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.item.store.StoreCategory;
import com.cyvovia.bflib.cloud.common.item.store.StoreItem;
import com.cyvovia.bflib.cloud.common.item.store.StoreManager;

import java.util.Collection;
import java.util.Iterator;

import javax.annotation.Nonnull;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public final class StoreScreen extends ItemShopScreen {

    @Override
    public void render(@Nonnull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);

        StoreManager manager = ClientModManager.getInstance().getStore().getManager();

        int rowHeight = 60;
        int offsetY = 52;
        int padding = 10;
        int width = 40;
        int logoOffsetX = 30;

        int halfWidth = this.width / 2;
        int halfHeight = this.height / 2;

        int i = 0;
        // Row i's header sits at y = 52 + 62i, so 114 for the second row. rebuildEntries puts list
        // i at 62 + 62i, 10 px lower, so both loops must walk the categories in the same order.
        for (StoreCategory category : (Collection<StoreCategory>) (Collection) manager.getCategoriesListed()) {
            int y = offsetY + (rowHeight + 2) * i;
            // The header box is at x 50 and 40 wide; the description starts at x 80 at half scale.
            RenderUtil.drawTextBox(this.minecraft, graphics, Component.literal(category.getName()), width + padding, y, 40, 10);
            RenderUtil.drawSmallText(this.minecraft, graphics, Component.literal(category.getDescription()), width + padding + logoOffsetX, y + 3.5f, 0.5f);
            i++;
        }

        // With no listed categories, only the "none" message is drawn, centered.
        if (manager.getCategoriesListed().isEmpty() || manager.getCategoriesListed().size() <= 0) {
            GuiRenderUtil.drawCenteredText(this.minecraft, graphics, Component.translatable("bf.menu.itemshop.none"), halfWidth, halfHeight - 5);
        }
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public void rebuildEntries() {
        super.rebuildEntries();

        StoreManager manager = ClientModManager.getInstance().getStore().getManager();

        int startX = 40;
        // Lists span the screen minus 40 px on each side.
        int width = this.width - 40 * 2;
        int height = 60;
        int offsetY = 52 + 10;

        int i = 0;
        for (StoreCategory category : (Collection<StoreCategory>) (Collection) manager.getCategoriesListed()) {
            HorizontalScrollList list = new HorizontalScrollList(startX, offsetY + (height + 2) * i, width, height, this);
            Iterator iterator = category.getCategoryItems().values().iterator();
            while (iterator.hasNext()) {
                // Cards follow the order of the category's item values.
                StoreItem item = (StoreItem) iterator.next();
                list.addEntry(new StoreItemWidget(category, item));
            }
            this.addWidget(list);
            i++;
        }
    }
}
