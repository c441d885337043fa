/*
 * Prompt screen that can show a cloud item above its panel. init creates a 45×45 preview when the
 * item id is positive, and render draws that item's stack at 1.5 scale over the panel's top edge
 * each frame. submit does nothing here; subclasses override it.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.item.CloudItem;
import com.cyvovia.bflib.cloud.common.item.CloudItemStack;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;

public class ItemDisplayScreen extends PromptScreen2 {

    private final int itemId;
    private CloudItemPreview previewItem;

    public ItemDisplayScreen(Screen parentScreen, MutableComponent title, int itemId, PromptScreen2.Rarity rarity) {
        super(parentScreen, title, rarity);
        this.itemId = itemId;
    }

    @Override
    public void init() {
        super.init();
        if (this.itemId > 0) {
            // A fresh stack with a random UUID is built on every init.
            this.previewItem = new CloudItemPreview(new CloudItemStack(UUID.randomUUID(), this.itemId), this.leftPos + this.imageWidth / 2 - 22, this.topPos - 50, 45, 45, false);
        }
    }

    @Override
    public void render(@Nonnull GuiGraphics g, int mouseX, int mouseY, float partialTicks) {
        PoseStack poseStack = g.pose();
        poseStack.pushPose();
        // Depth writes stay off for the panel and the item, and are turned back on, with the pose
        // popped, before returning.
        RenderSystem.depthMask(false);

        super.render(g, mouseX, mouseY, partialTicks);
        if (this.previewItem != null) {
            // If any lookup step returns null, the item is skipped for that frame.
            CloudItem<?> cloudItem = this.previewItem.cloudItemStack.getCloudItem(this.modManager.getCloudRegistry());
            if (cloudItem != null) {
                ItemStack stack = CloudItemStackCache.getItemStack(cloudItem);
                if (stack != null) RenderUtil.drawItem(g, stack, this.leftPos + this.imageWidth / 2f, this.topPos - 22, 1.5f);
            }
        }

        RenderSystem.depthMask(true);
        poseStack.popPose();
    }

    @Override
    public void submit() {
    }
}
