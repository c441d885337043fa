// Stand-in for the host's net.minecraft.client.renderer.ItemInHandRenderer.
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.entity.ItemRenderer;

public class ItemInHandRenderer {
    private final ItemRenderer itemRenderer;

    public ItemInHandRenderer(ItemRenderer itemRenderer) {
        this.itemRenderer = itemRenderer;
    }

    public ItemRenderer getItemRenderer() {
        return itemRenderer;
    }
}
