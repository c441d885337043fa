/*
 * Draws a cloud item's ItemStack at a given or fixed scale, replacing the positions
 * ItemRendererBase uses. renderIcon reuses renderPreview at half scale. renderSlot, like the other
 * slot renderers, writes tilt angles into CapeModelState inside an m_85836_ and m_85849_ pair. A
 * null stack skips each draw.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.item.CloudItem;
import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class ScaledItemRenderer extends ItemRendererBase {

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderIcon(@Nonnull CloudItem<?> cloudItem, @Nonnull Minecraft minecraft, @Nonnull GuiGraphics guiGraphics, float x, float y, float u, float v, float scale) {
        // The caller's scale is replaced by 0.5, so icons are always drawn at half size whatever
        // is passed.
        this.renderPreview(cloudItem, minecraft, guiGraphics, x, y, u, v, 0.5F);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderPreview(@Nonnull CloudItem<?> cloudItem, @Nonnull Minecraft minecraft, @Nonnull GuiGraphics guiGraphics, float x, float y, float u, float v, float scale) {
        @Nullable ItemStack stack = ItemStackResolver.getItemStack(cloudItem);
        if (stack != null) {
            // Drawn at x and y exactly as given, with no centring.
            RenderUtil.renderItemStack(guiGraphics, stack, x, y, scale);
        }
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderSlot(@Nonnull CloudItem<?> cloudItem, @Nonnull Minecraft minecraft, @Nonnull GuiGraphics guiGraphics, int x, int y, int xt, int yt, float scale) {
        // The size is three times the value from m_91268_().m_85449_(), so a value of 2 gives size
        // 6, under half of what FloatingItemRenderer2 uses.
        float size = (float) (3.0 * minecraft.m_91268_().m_85449_());
        // Uses the same tilt rule as the other slot renderers. When yt equals y/2 there is no X
        // tilt; when xt equals x, yo is 0.5 and rotationY is 32.5.
        float xo = -0.5F + (float) yt / y;
        float yo = -0.5F + (float) xt / x;
        int xh = x / 2;
        int yh = y / 2;

        PoseStack poseStack = guiGraphics.m_280168_();
        poseStack.m_85836_();

        // Set after m_85836_ and undone by m_85849_, so the offset of 0, -15, 150 applies only to
        // this draw.
        poseStack.m_252880_(0F, -15F, 150F);

        CapeModelState.rotationX = 25.0F * xo;
        CapeModelState.rotationY = 65.0F * yo;

        @Nullable ItemStack stack = ItemStackResolver.getItemStack(cloudItem);
        if (stack != null) {
            RenderUtil.renderItemStack(guiGraphics, stack, xh, yh, size);
        }

        // Runs whether or not a stack resolved.
        poseStack.m_85849_();
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderWorldBuffered(@Nonnull CloudItem<?> cloudItem, @Nonnull Minecraft minecraft, @Nonnull GuiGraphics guiGraphics, @Nonnull PoseStack poseStack, @Nonnull MultiBufferSource multiBufferSource, int screenWidth, int screenHeight, int width, int height, int frameWidth, int frameHeight, float x, float y, float partialTick) {
        float wh = width / 2f;
        float hh = height / 2f;

        float scale = 1.2F;
        @Nullable ItemStack stack = ItemStackResolver.getItemStack(cloudItem);
        if (stack != null) {
            // Scale 1.2, placed 8 units above the float centre of the frame.
            RenderUtil.renderItemStack(guiGraphics, stack, screenWidth + wh, screenHeight + hh - 8f, scale);
        }
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderBuffered(@Nonnull CloudItem<?> cloudItem, @Nonnull Minecraft minecraft, @Nonnull GuiGraphics guiGraphics, @Nonnull PoseStack poseStack, @Nonnull MultiBufferSource multiBufferSource, int screenWidth, int screenHeight, int width, int height, int frameWidth, int frameHeight, float partialTick) {
        int wh = width / 2;
        int hh = height / 2;

        float scale = 3.0F;
        @Nullable ItemStack stack = ItemStackResolver.getItemStack(cloudItem);
        if (stack != null) {
            // Scale 3, placed 16 units above the int centre, so width 41 gives screenWidth plus
            // 20.
            RenderUtil.renderItemStack(guiGraphics, stack, screenWidth + wh, screenHeight + hh - 16, scale);
        }
    }
}
