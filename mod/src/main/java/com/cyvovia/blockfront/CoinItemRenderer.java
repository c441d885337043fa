/*
 * Draws coin items as flat textures instead of item models, choosing the image from the item's
 * display suffix under textures/coins. Each of the three render paths uses the same texture at its
 * own scale: 7 for the inspect view, 1.2 for slot icons and 3 for the overlay. The inspect view
 * also writes the shared drag values on ItemInspectScreen from the mouse position. createElement
 * and getCoinTexture give the same texture to the widget-based UI.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.item.CloudItem;
import com.cyvovia.bflib.cloud.common.item.CloudItemStack;
import com.cyvovia.bflib.cloud.common.item.types.CloudItemCoin;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

/**
 * Replaces each GenericItemRenderer draw path that renders a generated ItemStack with a direct
 * texture draw.
 */
public class CoinItemRenderer extends GenericItemRenderer<CloudItemCoin> {

    @Override
    public void renderInGui(
            @NotNull CloudItemCoin item,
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
        float scale = 7.0F;
        int halfWidth = width / 2;
        int halfHeight = height / 2;
        // Mouse position is normalised against the full size: mouseY=0 gives -0.5 and mouseY=height
        // gives 0.5. A zero width or height gives an infinite or NaN float here rather than an exception.
        float ny = -.5f + (mouseY / (float) height);
        float nx = -.5f + (mouseX / (float) width);
        // These are static fields on ItemInspectScreen, so whichever renderer ran last sets them.
        // dragX follows the vertical offset, e.g. height=200, mouseY=150 gives ny=0.25 and dragX=6.25.
        ItemInspectScreen.dragX = 25.0F * ny;
        ItemInspectScreen.dragY = 65.0F * nx;
        // A 16-unit base times the scale of 7 gives a 112 by 112 coin.
        float w = 16.0F * scale;
        float h = 16.0F * scale;
        // The coin is centred on the area and lifted 8 units; no pose push is needed because
        // nothing is translated here.
        Theme.drawTexture(poseStack, guiGraphics, ResourceLocations.bfLocation("textures/coins/" + item.getSuffixForDisplay() + ".png"), halfWidth, halfHeight - 8, w, h, 0.0F);
    }

    @Override
    public void renderIconWithDepth(
            @NotNull CloudItemCoin item,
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
        // The half-extents come from x and y, not width and height, so the coin sits at left + x/2
        // and top + y/2 - 7.
        int halfWidth = x / 2;
        int halfHeight = y / 2;
        float scale = 1.2F;
        // 16 times 1.2 gives a 19.2-unit icon. Unlike the generic path, no depth translate is
        // applied.
        float w = 16.0F * scale;
        float h = 16.0F * scale;
        Theme.drawTexture(poseStack, guiGraphics, ResourceLocations.bfLocation("textures/coins/" + item.getSuffixForDisplay() + ".png"), left + halfWidth, top + halfHeight - 7, w, h, 0.0F);
    }

    @Override
    public void renderIconOverlay(
            @NotNull CloudItemCoin item,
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
        float scale = 3.0F;
        // 16 times 3 gives a 48-unit overlay, drawn 3 units above the centre point.
        float w = 16.0F * scale;
        float h = 16.0F * scale;
        Theme.drawTexture(poseStack, guiGraphics, ResourceLocations.bfLocation("textures/coins/" + item.getSuffixForDisplay() + ".png"), left + halfWidth, top + halfHeight - 3, w, h, 0.0F);
    }

    /**
     * Builds the same path as the three render methods, so the widget and the direct draws show
     * the same image. It accepts any CloudItem, not only coins.
     */
    public static @NotNull ResourceLocation getCoinTexture(@NotNull CloudItem<?> item) {
        return ResourceLocations.bfLocation("textures/coins/" + item.getSuffixForDisplay() + ".png");
    }

    @Override
    public @NotNull Widget<?> createElement(@NotNull CloudItemCoin item, @NotNull CloudItemStack stack, boolean hud) {
        // Positions the texture at -0.5 and sizes it at 1.0 using Insets.fraction, instead of the
        // fixed pixel sizes the render methods use.
        return new TextureWidget(getCoinTexture(item))
            .setX(Insets.fraction(-0.5F))
            .setY(Insets.fraction(-0.5F))
            .setWidth(Insets.fraction(1.0F))
            .setHeight(Insets.fraction(1.0F));
    }
}
