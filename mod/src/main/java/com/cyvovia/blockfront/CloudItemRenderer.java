package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.item.CloudItem;
import com.cyvovia.bflib.cloud.common.item.CloudItemStack;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;

import org.jetbrains.annotations.NotNull;

/**
 * Draws one kind of cloud item: the inspect preview, the slot icon with depth, the icon overlay and a
 * layout element. CloudItemRenderers picks one per item.
 */
public abstract class CloudItemRenderer<T extends CloudItem<?>> {

    public abstract void renderInGui(@NotNull T item, @NotNull CloudItemStack cloudItemStack, @NotNull Minecraft minecraft,
            @NotNull PoseStack poseStack, @NotNull GuiGraphics guiGraphics, int width, int height, int mouseX, int mouseY, float tick);

    public abstract void renderIconWithDepth(@NotNull T item, @NotNull CloudItemStack cloudItemStack, @NotNull Minecraft minecraft,
            @NotNull GuiGraphics guiGraphics, @NotNull PoseStack poseStack, @NotNull MultiBufferSource bufferSource,
            int left, int top, int x, int y, int width, int height, float slotX, float slotY, float partialTick);

    public abstract void renderIconOverlay(@NotNull T item, @NotNull CloudItemStack cloudItemStack, @NotNull Minecraft minecraft,
            @NotNull GuiGraphics guiGraphics, @NotNull PoseStack poseStack, @NotNull MultiBufferSource bufferSource,
            int left, int top, int x, int y, int width, int height, float tick);

    @NotNull
    public abstract Widget<?> createElement(@NotNull T item, @NotNull CloudItemStack stack, boolean hud);

    /** The inspect preview under the name ItemInspectScreen calls (= renderInGui). */
    public void render(@NotNull T item, @NotNull CloudItemStack cloudItemStack, @NotNull Minecraft minecraft,
            @NotNull PoseStack poseStack, @NotNull GuiGraphics guiGraphics, int width, int height, int mouseX, int mouseY, float tick) {
        this.renderInGui(item, cloudItemStack, minecraft, poseStack, guiGraphics, width, height, mouseX, mouseY, tick);
    }
}
