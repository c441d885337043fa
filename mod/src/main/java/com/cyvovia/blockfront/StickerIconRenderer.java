/*
 * Stickers are drawn as flat textures, not item models. Each mode builds the path
 * textures/stickers/<display suffix>.png with ModResources.bfLocation and passes it to
 * RenderUtil2.renderTexture. The centered view draws a 112.5-unit square at the widget centre, the
 * offset view a 22 by 22 square moved by offsetX and offsetY, and the icon view a 57-unit square.
 * The scaled and at-position modes keep the base class's empty bodies.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.item.CloudItemStack;
import com.cyvovia.bflib.cloud.common.item.types.CloudItemSticker;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;

import org.jetbrains.annotations.NotNull;

public class StickerIconRenderer extends CloudItemIconRenderer<CloudItemSticker> {

    @Override
    public void renderItemCentered(@NotNull CloudItemSticker item, @NotNull CloudItemStack cloudItemStack, @NotNull Minecraft mc, @NotNull PoseStack pose, @NotNull GuiGraphics gui, int w, int h, int x, int y, float deltaTicks) {
        int centerX = w / 2;
        int centerY = h / 2;
        // 150 * 0.75 gives 112.5 for both sides; the mouse and tick values are not used.
        float scale = 0.75f;

        RenderUtil2.renderTexture(pose, gui, ModResources.bfLocation("textures/stickers/" + item.getSuffixForDisplay() + ".png"), centerX, centerY, 150.0f * scale, 150.0f * scale);
    }

    @Override
    public void renderItemOffset(@NotNull CloudItemSticker item, @NotNull CloudItemStack cloudItemStack, @NotNull Minecraft mc, @NotNull GuiGraphics gui, @NotNull PoseStack pose, @NotNull MultiBufferSource buf, int centerX, int centerY, int w, int h, int mouseX, int mouseY, float offsetX, float offsetY, float offsetZ) {
        // offsetZ is not read, so the sticker gets no depth shift in this mode.
        int centerW = w / 2;
        int centerH = h / 2;
        pose.pushPose();
        // Fixed 22x22, placed at the widget's x plus half the width and 7 above the vertical centre, moved by the offsets.
        RenderUtil2.renderTexture(pose, gui, ModResources.bfLocation("textures/stickers/" + item.getSuffixForDisplay() + ".png"), offsetX + centerX + centerW, offsetY + ((float) centerH) + centerY - 7, 22.0f, 22.0f, 0.0f);
        pose.popPose();
    }

    @Override
    public void renderItemIcon(@NotNull CloudItemSticker item, @NotNull CloudItemStack cloudItemStack, @NotNull Minecraft mc, @NotNull GuiGraphics gui, @NotNull PoseStack pose, @NotNull MultiBufferSource buf, int centerX, int centerY, int w, int h, int mouseX, int mouseY, float ticks) {
        int centerW = w / 2;
        int centerH = h / 2;
        float scale = 1.9f;

        float tW = 10.0f * scale;
        // tW and tH are 10 * 1.9 = 19, tripled to 57 at draw time.
        float tH = 10.0f * scale;
        pose.pushPose();
        // The sticker is centred horizontally and sits 4 above the vertical middle.
        RenderUtil2.renderTexture(pose, gui, ModResources.bfLocation("textures/stickers/" + item.getSuffixForDisplay() + ".png"), centerX + centerW, ((float) centerH) + centerY - 4, tW * 3.0f, tH * 3.0f, 0.0f, 6.0f);
        pose.popPose();
    }
}
