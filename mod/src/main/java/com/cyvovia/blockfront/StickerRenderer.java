/*
 * Draws a sticker as a flat PNG from textures/stickers, chosen by the item's getSuffixForDisplay
 * value, for the slot, world and buffered screens. Icon and preview fall back to ItemRendererBase,
 * which draws nothing. Each screen uses its own fixed size.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.item.CloudItem;
import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class StickerRenderer extends ItemRendererBase {

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderSlot(@Nonnull CloudItem<?> cloudItem, @Nonnull Minecraft minecraft, @Nonnull GuiGraphics guiGraphics, int x, int y, int xt, int yt, float scale) {
        int xh = x / 2;
        int yh = y / 2;

        float size = 0.75F;
        // 150 times 0.75 gives a 112.5-unit square.
        float w = 150.0F * size;
        float h = 150.0F * size;
        // Uses the renderTexture form without the trailing float and draws at the int centre, so x
        // 101 gives 50.
        RenderUtil.renderTexture(guiGraphics, ResourceHelper.location("textures/stickers/" + cloudItem.getSuffixForDisplay() + ".png"), xh, yh, w, h);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderWorldBuffered(@Nonnull CloudItem<?> cloudItem, @Nonnull Minecraft minecraft, @Nonnull GuiGraphics guiGraphics, @Nonnull PoseStack poseStack, @Nonnull MultiBufferSource multiBufferSource, int screenWidth, int screenHeight, int width, int height, int frameWidth, int frameHeight, float x, float y, float partialTick) {
        int wh = width / 2;
        int hh = height / 2;

        poseStack.m_85836_();

        float size = 1.1F;
        // 20 times 1.1 gives a 22-unit square.
        float w = 20F * size;
        float h = 20F * size;
        // The horizontal position comes from the float x plus the int half width, not from
        // screenWidth. The vertical position is 7 units above screenHeight plus half the height.
        RenderUtil.renderTexture(guiGraphics, ResourceHelper.location("textures/stickers/" + cloudItem.getSuffixForDisplay() + ".png"), x + wh, screenHeight + hh - 7, w, h, 0.0F);

        poseStack.m_85849_();
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderBuffered(@Nonnull CloudItem<?> cloudItem, @Nonnull Minecraft minecraft, @Nonnull GuiGraphics guiGraphics, @Nonnull PoseStack poseStack, @Nonnull MultiBufferSource multiBufferSource, int screenWidth, int screenHeight, int width, int height, int frameWidth, int frameHeight, float partialTick) {
        int wh = width / 2;
        int hh = height / 2;

        float size = 1.5F;
        // 30 times 1.5 gives a 45-unit square.
        float w = 30F * size;
        float h = 30F * size;
        poseStack.m_85836_();
        // Passes two trailing floats, 0 and 6, to a different RenderUtil.renderTexture overload
        // from the other calls. The draw sits between m_85836_ and m_85849_.
        RenderUtil.renderTexture(guiGraphics, ResourceHelper.location("textures/stickers/" + cloudItem.getSuffixForDisplay() + ".png"), screenWidth + wh, screenHeight + hh - 15, w, h, 0.0F, 6.0F);
        poseStack.m_85849_();
    }
}
