/*
 * Default renderer for cloud items. It turns each item into a Minecraft ItemStack through
 * ItemStackResolver and draws it with RenderUtil at a position and scale fixed for each screen.
 * renderIcon, renderPreview and renderWorld draw nothing, so a subclass must override them to show
 * anything there. Each drawing method skips the draw when no stack resolves. The buffered methods
 * wrap the draw in an m_85836_ and m_85849_ pair on the given PoseStack.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.item.CloudItem;
import com.cyvovia.bflib.cloud.common.item.types.CloudItemGun;
import com.cyvovia.bflib.cloud.common.item.types.CloudItemMelee;
import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class ItemRendererBase extends BaseItemRenderer {

    /**
     * Empty, so subclasses that do not override it show no icon.
     */
    @Override
    public void renderIcon(@Nonnull CloudItem<?> cloudItem, @Nonnull Minecraft minecraft, @Nonnull GuiGraphics guiGraphics, float x, float y, float u, float v, float scale) {
    }

    @Override
    public void renderPreview(@Nonnull CloudItem<?> cloudItem, @Nonnull Minecraft minecraft, @Nonnull GuiGraphics guiGraphics, float x, float y, float u, float v, float scale) {
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderSlot(@Nonnull CloudItem<?> cloudItem, @Nonnull Minecraft minecraft, @Nonnull GuiGraphics guiGraphics, int x, int y, int x1, int y1, float scale) {
        // The halves use float division, so x 101 gives 50.5, unlike the int halves in several
        // subclasses.
        float xh = x / 2F;
        float yh = y / 2F;

        @Nullable ItemStack stack = ItemStackResolver.getItemStack(cloudItem);
        if (stack != null) {
            // Drawn at a fixed scale of 6, 10 units above the slot centre.
            RenderUtil.renderItemStack(guiGraphics, stack, xh, yh - 10F, 6F);
        }
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderWorld(@Nonnull CloudItem<?> cloudItem, @Nonnull Minecraft minecraft, @Nonnull GuiGraphics guiGraphics, @Nonnull PoseStack poseStack, int screenWidth, int screenHeight, int width, int height, int frameWidth, int frameHeight, float x, float y, float partialTick) {
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderWorldBuffered(@Nonnull CloudItem<?> cloudItem, @Nonnull Minecraft minecraft, @Nonnull GuiGraphics guiGraphics, @Nonnull PoseStack poseStack, @Nonnull MultiBufferSource multiBufferSource, int screenWidth, int screenHeight, int width, int height, int frameWidth, int frameHeight, float x, float y, float partialTick) {
        float wh = width / 2f;
        float hh = height / 2f;

        poseStack.m_85836_();

        float dx = x + wh;
        // The horizontal position starts from x, the vertical one from screenHeight. For example,
        // height 20 gives dy of screenHeight plus 2.5.
        float dy = screenHeight + hh - 7.5F;

        float scale = 1.5F;
        // Guns and melee items are drawn bigger and higher, at scale 2 with dy lowered by 2, so
        // height 20 gives screenHeight plus 0.5.
        if (cloudItem instanceof CloudItemGun || cloudItem instanceof CloudItemMelee) {
            dy -= 2F;
            scale = 2F;
        }

        @Nullable ItemStack stack = ItemStackResolver.getItemStack(cloudItem);
        if (stack != null) {
            RenderUtil.renderItemStack(guiGraphics, stack, dx, dy, scale);
        }

        // Runs even when no stack resolved, which keeps the pair balanced.
        poseStack.m_85849_();
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderBuffered(@Nonnull CloudItem<?> cloudItem, @Nonnull Minecraft minecraft, @Nonnull GuiGraphics guiGraphics, @Nonnull PoseStack poseStack, @Nonnull MultiBufferSource multiBufferSource, int screenWidth, int screenHeight, int width, int height, int frameWidth, int frameHeight, float partialTick) {
        int wh = width / 2;
        int hh = height / 2;

        poseStack.m_85836_();

        // The halves use int division, so width 40 gives dx of screenWidth plus 16 and height 40
        // gives dy of screenHeight plus 5.
        float dx = screenWidth + wh - 4;
        float dy = screenHeight + hh - 15;

        float scale = 3.0F;
        // Only guns are enlarged here, to scale 6 and 6 units higher; melee items keep scale 3.
        if (cloudItem instanceof CloudItemGun) {
            scale = 6F;
            dy -= 6F;
        }

        @Nullable ItemStack stack = ItemStackResolver.getItemStack(cloudItem);
        if (stack != null) {
            RenderUtil.renderItemStack(guiGraphics, stack, dx, dy, scale);
        }

        poseStack.m_85849_();
    }
}
