/*
 * Draws an item's ItemStack in an inventory slot at a size tied to the value from
 * m_91268_().m_85449_(). It stores tilt angles in CapeModelState first and wraps the draw in an
 * m_85836_ and m_85849_ pair.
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

public class TiltedItemRenderer extends ItemRendererBase {

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderSlot(@Nonnull CloudItem<?> cloudItem, @Nonnull Minecraft minecraft, @Nonnull GuiGraphics guiGraphics, int x, int y, int xt, int yt, float scale) {
        PoseStack poseStack = guiGraphics.m_280168_();

        // The size is seven times that value, so a value of 2 gives size 14.
        float size = (float) (7.0 * minecraft.m_91268_().m_85449_());
        float xo = -0.5F + (float) yt / y;
        float yo = -0.5F + (float) xt / x;
        // The float halves keep odd sizes exact, so x 101 gives 50.5.
        float xh = x / 2F;
        float yh = y / 2F;

        poseStack.m_85836_();

        CapeModelState.rotationX = 25.0F * xo;
        CapeModelState.rotationY = 65.0F * yo;

        @Nullable ItemStack stack = ItemStackResolver.getItemStack(cloudItem);
        if (stack != null) {
            // Drawn 15 units above the slot centre, and only when a stack resolves.
            RenderUtil.renderItemStack(guiGraphics, stack, xh, yh - 15.0F, size);
        }

        poseStack.m_85849_();
    }
}
