package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.item.CloudItem;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class ArmorItemRenderer extends ItemRendererBase {

    @OnlyIn(Dist.CLIENT)
    @Override
    public void renderSlot(@Nonnull CloudItem<?> item, @Nonnull Minecraft minecraft, @Nonnull GuiGraphics guiGraphics, int x, int y, int mouseX, int mouseY, float partialTicks) {
        // get the ItemStack, proceed only if valid.
        final ItemStack stack = ItemStackResolver.getItemStack(item);
        if (stack != null) {

            // setup variables.
            final float scale = 7.5f;
            final float posX = (x / 2f) - 10f;
            final float posY = (y / 2f) - 15f;

            // render item.
            BeamRenderer.renderItemStack(guiGraphics, stack, posX, posY, scale);
        }
    }
}
