/*
 * Draws a sticker item as a flat texture chosen by its display suffix in three places: the inspect
 * GUI, the slot icon with depth, and the icon overlay. Each method builds the same
 * textures/stickers/<suffix>.png location, and only the size and position differ.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.item.CloudItemStack;
import com.cyvovia.bflib.cloud.common.item.types.CloudItemSticker;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;

import org.jetbrains.annotations.NotNull;

public class StickerItemRenderer extends GenericItemRenderer<CloudItemSticker> {

    @Override
    public void renderInGui(
        @NotNull CloudItemSticker item,
        @NotNull CloudItemStack itemStack,
        @NotNull Minecraft minecraft,
        @NotNull PoseStack poseStack,
        @NotNull GuiGraphics guiGraphics,
        int left, int top, int x, int y,
        float partialTicks) {
        // The centre uses integer halves of left and top, so an odd value rounds down; for
        // example, left 301 gives 150. The texture is drawn centred there at 150 × 0.75 = 112.5
        // units square, a factor used only by this GUI view.
        int centerX = (left / 2);
        int centerY = (top / 2);
        float scale = 0.75f;
        GuiRenderUtil.drawCenteredTexture(
            poseStack,
            guiGraphics,
            ResourceLocations.bfLocation("textures/stickers/" + item.getSuffixForDisplay() + ".png"),
            centerX,
            centerY,
            150f * scale,
            150f * scale
        );
    }

    @Override
    public void renderIconWithDepth(@NotNull CloudItemSticker item,
                                    @NotNull CloudItemStack itemStack,
                                    @NotNull Minecraft minecraft,
                                    @NotNull GuiGraphics guiGraphics,
                                    @NotNull PoseStack poseStack,
                                    @NotNull MultiBufferSource multiBufferSource,
                                    int left, int top,
                                    int x, int y, int width, int height,
                                    float slotX, float slotY, float partialTicks) {
        // The centre is half of x and y. The draw adds slotX horizontally and top vertically,
        // lifted by 7, for a 22-unit square (20 × 1.1).
        int centerX = (x / 2);
        int centerY = (y / 2);
        // Pushing before the draw and popping after discards any pose transform made in between,
        // so it cannot leak into later rendering.
        poseStack.pushPose();
        GuiRenderUtil.drawTexture(
            poseStack,
            guiGraphics,
            ResourceLocations.bfLocation("textures/stickers/" + item.getSuffixForDisplay() + ".png"),
            centerX + slotX,
            centerY + top - 7,
            20f * 1.1f, 20f * 1.1f,
            0f, 1f
        );
        poseStack.popPose();
    }

    @Override
    public void renderIconOverlay(@NotNull CloudItemSticker item,
                                  @NotNull CloudItemStack itemStack,
                                  @NotNull Minecraft minecraft,
                                  @NotNull GuiGraphics guiGraphics,
                                  @NotNull PoseStack poseStack,
                                  @NotNull MultiBufferSource multiBufferSource,
                                  int left, int top,
                                  int x, int y, int width, int height,
                                  float partialTicks) {
        // Unlike the depth icon, the overlay adds left to half of x, placing it at left + x/2
        // across and top + y/2 - 4 down; integer halving drops an odd pixel.
        int centerX = (x / 2);
        int centerY = (y / 2);
        float scale = 1.9f;
        // Square icon of 30 × 1.9 = 57 units per side.
        float iconWidth = 30f * scale;
        float iconHeight = 30f * scale;

        poseStack.pushPose();
        GuiRenderUtil.drawTexture(
            poseStack,
            guiGraphics,
            ResourceLocations.bfLocation("textures/stickers/" + item.getSuffixForDisplay() + ".png"),
            left + centerX,
            top + centerY - 4,
            iconWidth,
            iconHeight,
            0f,
            6f
        );
        poseStack.popPose();
    }
}
