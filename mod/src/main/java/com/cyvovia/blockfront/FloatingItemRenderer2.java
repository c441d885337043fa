/*
 * Draws an item's ItemStack in an inventory slot, larger and lower than ItemRendererBase does. The
 * drawing sits inside one m_85836_ and m_85849_ pair on the GUI PoseStack, and the method also
 * stores tilt angles in CapeModelState.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.item.CloudItem;
import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class FloatingItemRenderer2 extends ItemRendererBase {

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderSlot(@Nonnull CloudItem<?> cloudItem, @Nonnull Minecraft minecraft, @Nonnull GuiGraphics guiGraphics, int x, int y, int xt, int yt, float scale) {
        PoseStack poseStack = guiGraphics.m_280168_();

        // The size is seven times the value from m_91268_().m_85449_(), so a value of 2 gives size
        // 14.
        float size = (float) (7.0 * minecraft.m_91268_().m_85449_());
        int xh = x / 2;
        int yh = y / 2;

        poseStack.m_85836_();

        float xo = -0.5F + (float) yt / y;
        float yo = -0.5F + (float) xt / x;

        // Applied after m_85836_, so it is undone by m_85849_ at the end of the method.
        poseStack.m_252880_(0F, -30F, 150F);

        CapeModelState.rotationX = 25.0F * xo;
        CapeModelState.rotationY = 65.0F * yo;

        @Nullable ItemStack stack = ItemStackResolver.getItemStack(cloudItem);
        if (stack != null) {
            // Drawn 30 units below the int centre. A null stack skips only this draw, and m_85849_
            // still runs so the pair stays balanced.
            RenderUtil.renderItemStack(guiGraphics, stack, xh, yh + 30, size);
        }

        poseStack.m_85849_();
    }
}
