package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.item.CloudItem;
import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class CallingCardRenderer extends ItemRendererBase {

    @OnlyIn(Dist.CLIENT)
    @Override
    public void renderSlot(@Nonnull CloudItem<?> item, @Nonnull Minecraft minecraft, @Nonnull GuiGraphics guiGraphics, int x, int y, int mouseX, int mouseY, float partialTicks) {
        // setup variables
        final int halfX = (x / 2);
        final float alpha = 0.5F;
        final float height = 85f;
        final float width = 220f;
        final float boxHeight = 50f;


        // render dark background
        BeamRenderer.fillRectangle(guiGraphics, ((halfX + 3) - width / 2), height, width, boxHeight, 0, alpha);

        // render background and border

        final ResourceLocation texture = BfResources.location("textures/gui/callingcard/" + item.getSuffixForDisplay() + ".png");

        BeamRenderer.renderCenteredTexture(guiGraphics, texture, halfX + 3, height + (boxHeight / 2), width, boxHeight);
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void renderWorld(@Nonnull CloudItem<?> item, @Nonnull Minecraft minecraft, @Nonnull GuiGraphics guiGraphics, @Nonnull PoseStack poseStack, int box1x, int box1y, int boxWidth, int boxHeight, int mouseX, int mouseY, float locationX, float locationY, float locationZ) {
        // setup variables
        final float boxHalfWidth = boxWidth / 2f;
        final float boxHalfHeight = boxHeight / 2f;
        final int borderSize = 1;
        final float backgroundX = locationX + boxHalfWidth;
        final float backgroundY = box1y + boxHalfHeight - 8f;
        final float backgroundWidth = 80f;
        final float backgroundHeight = 30f;

        // render background and border
        final ResourceLocation texture = BfResources.location("textures/gui/callingcard/" + item.getSuffixForDisplay() + ".png");

        poseStack.m_85836_();
        {
            BeamRenderer.renderBox(guiGraphics, box1x + borderSize, box1y + borderSize, boxWidth - (borderSize * 2), 25);
            BeamRenderer.renderFadedTexture(guiGraphics, texture, backgroundX, backgroundY, backgroundWidth, backgroundHeight, 0.3f, 6f);
            guiGraphics.m_280618_();
        }
        poseStack.m_85849_();
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderWorldBuffered(@Nonnull CloudItem<?> item, @Nonnull Minecraft minecraft, @Nonnull GuiGraphics guiGraphics, @Nonnull PoseStack poseStack, @Nonnull MultiBufferSource bufferSource, int box1x, int box1y, int boxWidth, int boxHeight, int mouseX, int mouseY, float locationX, float locationY, float locationZ) {
        // setup variables
        final float boxHalfWidth = boxWidth / 2f;
        final float boxHalfHeight = boxHeight / 2f;
        final float backgroundX = locationX + boxHalfWidth;
        final float backgroundY = box1y + boxHalfHeight - 8f;
        final float backgroundWidth = 40f;
        final float backgroundHeight = 10f;

        // render background, foreground, and border
        final ResourceLocation texture = BfResources.location("textures/gui/callingcard/" + item.getSuffixForDisplay() + ".png");
        BeamRenderer.fillCenteredRectangle(guiGraphics, backgroundX, backgroundY, backgroundWidth, backgroundHeight, 0, 0f);
        BeamRenderer.renderCenteredTexture(guiGraphics, texture, backgroundX, backgroundY, backgroundWidth, backgroundHeight, 0f);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderBuffered(@Nonnull CloudItem<?> item, @Nonnull Minecraft minecraft, @Nonnull GuiGraphics guiGraphics, @Nonnull PoseStack poseStack, @Nonnull MultiBufferSource bufferSource, int x, int y, int width, int height, int mouseX, int mouseY, float partialTicks) {
        // setup variables
        final int halfWidth = (width / 2);
        final int halfHeight = (height / 2);
        final float texWidth = 180f;
        final float texHeight = 45f;
        final float blitOffset = 6f;

        final ResourceLocation texture = BfResources.location("textures/gui/callingcard/" + item.getSuffixForDisplay() + ".png");

        // render foreground
        BeamRenderer.renderCenteredTexture(guiGraphics, texture, x + halfWidth, (y + halfHeight - 15), texWidth, texHeight, 0f, blitOffset);
    }
}
