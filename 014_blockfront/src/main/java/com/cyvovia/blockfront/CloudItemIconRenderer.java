/*
 * Client-side renderer that draws a cloud item as an icon. It takes the item's cached ItemStack
 * from CloudItemStackCache and hands it to GuiDraw at a point computed from the mouse coordinates.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.item.CloudItem;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

public class CloudItemIconRenderer extends CloudItemRenderer {

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderItem(@Nonnull CloudItem<?> cloudItem, @Nonnull Minecraft minecraft, @Nonnull GuiGraphics graphics, int mouseX, int mouseY, int posX, int posY, float partialTicks) {
        ItemStack stack = CloudItemStackCache.getItemStack(cloudItem);
        // Each mouse coordinate is halved, then shifted left by 10 and up by 15, so a mouse at
        // (100, 60) draws at (40.0, 15.0). The final 7.5 is passed to GuiDraw unchanged.
        GuiDraw.drawItemStack(graphics, stack, (float) mouseX / 2.0F - 10.0F, (float) mouseY / 2.0F - 15.0F, 7.5F);
    }
}
