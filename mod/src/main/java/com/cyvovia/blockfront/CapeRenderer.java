package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.item.CloudItem;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class CapeRenderer extends ItemRendererBase {

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderWorldBuffered(@Nonnull CloudItem<?> item, @Nonnull Minecraft minecraft, @Nonnull GuiGraphics guiGraphics, @Nonnull PoseStack poseStack, @Nonnull MultiBufferSource bufferSource, int box1x, int box1y, int boxWidth, int boxHeight, int mouseX, int mouseY, float locationX, float locationY, float locationZ) {
        // setup variables
        final float u = 1f;
        final float v = 0f;
        final int capeWidth = 10;
        final int capeHeight = 17;
        final int textureWidth = 64;
        final int textureHeight = 32;
        final ResourceLocation texture = BfResources.location("textures/models/capes/" + item.getSuffixForDisplay() + ".png");

        // the cape preview turns with the mouse position inside the box
        float scrollY = 25.0F * (-0.5F + (mouseY / (float) boxHeight));
        float scrollX = 65.0F * (-0.5F + (mouseX / (float) boxWidth));

        ClientRenderState.capePreviewPitch = scrollY;
        ClientRenderState.capePreviewYaw = scrollX;

        BeamRenderer.applyColor(16777215);
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);

        guiGraphics.m_280163_(texture, box1x + (boxWidth / 2) - 5, box1y + 4, u, v, capeWidth, capeHeight, textureWidth, textureHeight);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderBuffered(@Nonnull CloudItem<?> item, @Nonnull Minecraft minecraft, @Nonnull GuiGraphics guiGraphics, @Nonnull PoseStack poseStack, @Nonnull MultiBufferSource bufferSource, int x, int y, int width, int height, int mouseX, int mouseY, float partialTicks) {
        // setup variables
        final int halfWidth = (width / 2);
        final int halfHeight = (height / 2);

        poseStack.m_85836_();
        {
            // move
            poseStack.m_252880_(x + halfWidth - 4, y + halfHeight + 15, 0f);

            poseStack.m_85836_();
            {
                BeamRenderer.applyColor(16777215);

                final ResourceLocation texture = BfResources.location("textures/models/capes/" + item.getSuffixForDisplay() + ".png");
                final int u = 3;
                final int v = 0;
                final int capeWidth = 10;
                final int capeHeight = 17;
                final int textureWidth = 64 * 3;
                final int textureHeight = 32 * 3;
                guiGraphics.m_280163_(texture, -capeWidth, -capeHeight - 38, u, v, capeWidth * 3, capeHeight * 3, textureWidth, textureHeight);
            }
            poseStack.m_85849_();
        }
        poseStack.m_85849_();
    }
}
