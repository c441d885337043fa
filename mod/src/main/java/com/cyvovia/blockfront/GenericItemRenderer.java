/*
 * Default renderer for cloud items: each draw path turns the cloud item and its stack into a
 * Minecraft ItemStack through CloudItemModels and draws it through GuiRenderUtil. The inspect view
 * uses a fixed scale of 6. The slot icon and overlay paths read their scale, and for the icon a z
 * depth, from protected hooks, so subclasses change only those numbers. createElement returns an
 * empty spacer, so item types without their own widget show nothing in widget trees.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.item.CloudItem;
import com.cyvovia.bflib.cloud.common.item.CloudItemStack;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

/**
 * Subclasses either override whole render methods or only the getIconDepth, getIconScale and
 * getOverlayScale hooks.
 */
public class GenericItemRenderer<T extends CloudItem<?>> extends CloudItemRenderer<T> {

    private static final float DEFAULT_OVERLAY_SCALE = 3.0F;
    private static final float DEFAULT_ICON_SCALE = 1.5F;

    @Override
    public void renderInGui(
            @NotNull T item,
            @NotNull CloudItemStack cloudItemStack,
            @NotNull Minecraft minecraft,
            @NotNull PoseStack poseStack,
            @NotNull GuiGraphics guiGraphics,
            int width,
            int height,
            int mouseX,
            int mouseY,
            float tick
    ) {
        int halfWidth = width / 2;
        int halfHeight = height / 2;
        // Centred horizontally and raised 10 units from the middle of the area, at scale 6.
        GuiRenderUtil.renderItem(poseStack, guiGraphics, CloudItemModels.createItemStack(item, cloudItemStack), halfWidth, (halfHeight - 10.0F), 6.0F);
    }
    
    @Override
    public void renderIconWithDepth(
            @NotNull T item,
            @NotNull CloudItemStack cloudItemStack,
            @NotNull Minecraft minecraft,
            @NotNull GuiGraphics guiGraphics,
            @NotNull PoseStack poseStack,
            @NotNull MultiBufferSource bufferSource,
            int left,
            int top,
            int x,
            int y,
            int width,
            int height,
            float slotX,
            float slotY,
            float partialTick
    ) {
        int halfWidth = x / 2;
        int halfHeight = y / 2;
        float scale = this.getIconScale();

        // X starts from slotX, while Y starts from top. So the horizontal position follows the
        // float slot coordinate and the vertical one follows the integer top edge, each offset by
        // half of x or y.
        float finalX = slotX + halfWidth;
        float finalY = top + halfHeight - 7.5F;
        ItemStack stack = CloudItemModels.createItemStack(item, cloudItemStack);

        // The push/pop pair keeps the depth translation from leaking into later draws that share
        // this PoseStack. Pushes and pops must stay balanced.
        poseStack.pushPose();
        poseStack.translate(0.0F, 0.0F, this.getIconDepth());
        GuiRenderUtil.renderItem(poseStack, guiGraphics, stack, finalX, finalY, scale);
        poseStack.popPose();
    }

    /**
     * Z offset applied only around the slot icon draw. The default 0 leaves depth unchanged.
     */
    protected float getIconDepth() {
        return 0.0F;
    }

    protected float getIconScale() {
        return DEFAULT_ICON_SCALE;
    }

    @Override
    public void renderIconOverlay(
            @NotNull T item,
            @NotNull CloudItemStack cloudItemStack,
            @NotNull Minecraft minecraft,
            @NotNull GuiGraphics guiGraphics,
            @NotNull PoseStack poseStack,
            @NotNull MultiBufferSource bufferSource,
            int left,
            int top,
            int x,
            int y,
            int width,
            int height,
            float tick
    ) {
        int halfWidth = x / 2;
        int halfHeight = y / 2;
        float scale = this.getOverlayScale();
        // Shifted 4 units left of the centre of the x by y box anchored at left, top.
        GuiRenderUtil.renderItem(poseStack, guiGraphics, CloudItemModels.createItemStack(item, cloudItemStack), (left + halfWidth) - 4.0F, top + halfHeight, scale);
    }

    protected float getOverlayScale() {
        return DEFAULT_OVERLAY_SCALE;
    }

    @Override
    public @NotNull Widget<?> createElement(@NotNull T item, @NotNull CloudItemStack stack, boolean hud) {
        // Returns an empty spacer, so item types without an override add no visible widget.
        return new SpacerWidget();
    }
}
