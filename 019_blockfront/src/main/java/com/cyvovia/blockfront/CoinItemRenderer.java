/*
 * Draws a coin as a flat PNG texture, picked from textures/coins by the item's getSuffixForDisplay
 * value, in place of the ItemStack drawing that ItemRendererBase does. It covers the icon,
 * preview, slot and both buffered screens. Every method builds the same texture path and differs
 * only in position and size, and renderIcon simply forwards to renderPreview. renderSlot also
 * writes tilt angles into the static fields of CapeModelState before drawing, so the last call's
 * values stay there.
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

public class CoinItemRenderer extends ItemRendererBase {

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderIcon(@Nonnull CloudItem<?> cloudItem, @Nonnull Minecraft mc, @Nonnull GuiGraphics guiGraphics, float x, float y, float width, float height, float scale) {
        // Passes every argument through unchanged, so icon and preview are drawn alike at the
        // caller's scale.
        this.renderPreview(cloudItem, mc, guiGraphics, x, y, width, height, scale);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderPreview(@Nonnull CloudItem<?> cloudItem, @Nonnull Minecraft mc, @Nonnull GuiGraphics guiGraphics, float x, float y, float width, float height, float scale) {
        // Width and height are multiplied by scale, so width 32 at scale 0.5 gives a 16-unit side.
        RenderUtil.renderTexture(guiGraphics, ResourceHelper.location("textures/coins/" + cloudItem.getSuffixForDisplay() + ".png"), x, y, width * scale, height * scale);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderSlot(@Nonnull CloudItem<?> cloudItem, @Nonnull Minecraft mc, @Nonnull GuiGraphics guiGraphics, int x, int y, int xt, int yt, float scale) {
        float size = 7.0F;
        int xh = x / 2;
        int yh = y / 2;
        // Tilt comes from where xt and yt sit in the slot. When yt equals y/2, xo and rotationX
        // are 0; when yt equals y, xo is 0.5 and rotationX is 12.5. The division is done in float,
        // so a y of zero gives an infinite or NaN angle rather than an exception.
        float xo = -0.5F + (float) yt / y;
        float yo = -0.5F + (float) xt / x;
        CapeModelState.rotationX = 25.0F * xo;
        CapeModelState.rotationY = 65.0F * yo;

        // The texture is always 112 units square, whatever scale is passed in.
        float w = 112.0F;
        float h = 112.0F;
        // The centre halves use int division, so x 101 gives xh 50. The top is lifted by size plus
        // one, so y 200 puts it at 92.
        RenderUtil.renderTexture(guiGraphics,  ResourceHelper.location("textures/coins/" + cloudItem.getSuffixForDisplay() + ".png"), xh, yh - size - 1.0F, w, h, 0.0F);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderWorldBuffered(@Nonnull CloudItem<?> cloudItem, @Nonnull Minecraft minecraft, @Nonnull GuiGraphics guiGraphics, @Nonnull PoseStack poseStack, @Nonnull MultiBufferSource multiBufferSource, int screenWidth, int screenHeight, int width, int height, int frameWidth, int frameHeight, float x, float y, float partialTick) {
        float wh = width / 2f;
        float hh = height / 2f;

        float size = 1.2f;
        // 16 times 1.2 gives a 19.2-unit square.
        float w = 16f * size;
        float h = 16f * size;
        // Placed at screenWidth and screenHeight plus half of width and height, 7 units up.
        RenderUtil.renderTexture(guiGraphics, ResourceHelper.location("textures/coins/" + cloudItem.getSuffixForDisplay() + ".png"), screenWidth + wh, screenHeight + hh - 7f, w, h, 0.0F);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderBuffered(@Nonnull CloudItem<?> cloudItem, @Nonnull Minecraft minecraft, @Nonnull GuiGraphics guiGraphics, @Nonnull PoseStack poseStack, @Nonnull MultiBufferSource multiBufferSource, int screenWidth, int screenHeight, int width, int height, int frameWidth, int frameHeight, float partialTick) {
        int wh = width / 2;
        int hh = height / 2;

        float size = 3.0f;
        // 16 times 3 gives a 48-unit square, drawn 16 units above the int centre.
        float w = 16f * size;
        float h = 16f * size;
        RenderUtil.renderTexture(guiGraphics, ResourceHelper.location("textures/coins/" + cloudItem.getSuffixForDisplay() + ".png"), screenWidth + wh, screenHeight + hh - 16, w, h, 0.0F);
    }
}
