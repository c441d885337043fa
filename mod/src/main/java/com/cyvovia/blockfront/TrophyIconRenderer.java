/*
 * Trophies override every draw mode, following the same pattern as the prestige card renderer. The
 * scaled mode forwards to renderItemAt at half scale, and renderItemAt draws the converted stack
 * at x and y. The centered view sizes the trophy by GUI scale, shifts the pose and tilts toward
 * the cursor. The offset and icon modes use fixed scales of 1.2 and 3.5 and ignore the base hooks.
 * The icon sits 3 above the vertical middle rather than 4.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.item.CloudItemStack;
import com.cyvovia.bflib.cloud.common.item.types.CloudItemTrophy;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;

import org.jetbrains.annotations.NotNull;

public class TrophyIconRenderer extends CloudItemIconRenderer<CloudItemTrophy> {

    @Override
    public void renderScaledItem(@NotNull CloudItemTrophy trophy, @NotNull CloudItemStack cloudItemStack, @NotNull Minecraft mc, @NotNull PoseStack pose, @NotNull GuiGraphics gui, float x, float y, float z, float rotation, float deltaTicks) {
        // Scale is fixed at half. The position-like floats pass through to renderItemAt unchanged.
        double scale = 0.5f;
        this.renderItemAt(trophy, cloudItemStack, pose, mc, gui, x, y, z, rotation, (float) scale);
    }

    @Override
    public void renderItemAt(@NotNull CloudItemTrophy trophy, @NotNull CloudItemStack cloudItemStack, @NotNull PoseStack pose, @NotNull Minecraft mc, @NotNull GuiGraphics gui, float x, float y, float z, float rotation, float scale) {
        // z and rotation do not affect drawing.
        RenderUtil2.renderItem(pose, gui, CloudItemConverter.convert(trophy, cloudItemStack), x, y, scale);
    }

    @Override
    public void renderItemCentered(@NotNull CloudItemTrophy trophy, @NotNull CloudItemStack cloudItemStack, @NotNull Minecraft mc, @NotNull PoseStack pose, @NotNull GuiGraphics gui, int w, int h, int x, int y, float deltaTicks) {
        // A GUI scale of 2 gives size 6.
        float size = (float) (3.0d * mc.getWindow().getGuiScale());
        float cursorPosY = (float) (-0.5f + (float) y / h);
        float cursorPosX = (float) (-0.5f + (float) x / w);
        int centerX = w / 2;
        int centerY = h / 2;
        // The pop restores the pose, but the RenderState rotation values persist after return.
        pose.pushPose();
        // Shifts the pose by -15 in y and 150 in z before drawing.
        pose.translate(0.0f, -15.0f, 150.0f);
        RenderState.rotationX = 25.0f * cursorPosY;
        // A cursor at the left edge gives cursorPosX -0.5 and rotationY -32.5.
        RenderState.rotationY = 65.0f * cursorPosX;
        RenderUtil2.renderItem(pose, gui, CloudItemConverter.convert(trophy, cloudItemStack), centerX, centerY, size);
        pose.popPose();
    }

    @Override
    public void renderItemOffset(@NotNull CloudItemTrophy trophy, @NotNull CloudItemStack cloudItemStack, @NotNull Minecraft mc, @NotNull GuiGraphics gui, @NotNull PoseStack pose, @NotNull MultiBufferSource buf, int centerX, int centerY, int w, int h, int mouseX, int mouseY, float offsetX, float offsetY, float offsetZ) {
        int centerW = w / 2;
        int centerH = h / 2;
        float scale = 1.2f;
        // Offsets and mouse input are not used: centerX 0, centerY 0, w 32 and h 32 give x 16 and
        // y 16 - 8 = 8.
        RenderUtil2.renderItem(pose, gui, CloudItemConverter.convert(trophy, cloudItemStack), centerX + centerW, ((float) centerH) + centerY - 8, scale);
    }

    @Override
    public void renderItemIcon(@NotNull CloudItemTrophy trophy, @NotNull CloudItemStack cloudItemStack, @NotNull Minecraft mc, @NotNull GuiGraphics gui, @NotNull PoseStack pose, @NotNull MultiBufferSource buf, int centerX, int centerY, int w, int h, int mouseX, int mouseY, float ticks) {
        int centerW = w / 2;
        int centerH = h / 2;
        float scale = 3.5f;
        // With the same example inputs, y is 16 - 3 = 13.
        RenderUtil2.renderItem(pose, gui, CloudItemConverter.convert(trophy, cloudItemStack), centerX + centerW, ((float) centerH) + centerY - 3, scale);
    }
}
