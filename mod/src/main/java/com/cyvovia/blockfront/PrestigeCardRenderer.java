/*
 * Renders prestige cards as item models with their own offsets and scales in every path. The
 * inspect view is GUI-scaled and translated, and writes the shared drag values on
 * ItemInspectScreen. The slot icon and overlay are drawn without the generic depth handling.
 * createElement returns an ItemIconElement2 that is halved for HUD use.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.item.CloudItemStack;
import com.cyvovia.bflib.cloud.common.item.types.CloudItemPrestigeCard;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;

import org.jetbrains.annotations.NotNull;

public class PrestigeCardRenderer extends GenericItemRenderer<CloudItemPrestigeCard> {

    private static final float HALF_SCALE = 0.5F;

    @Override
    public void renderInGui(
            @NotNull CloudItemPrestigeCard item,
            @NotNull CloudItemStack cloudItemStack,
            @NotNull Minecraft minecraft,
            @NotNull PoseStack poseStack,
            @NotNull GuiGraphics guiGraphics,
            int x,
            int y,
            int mouseX,
            int mouseY,
            float tick
    ) {
        // Scale is 3 times the GUI scale, so a GUI scale of 2 gives 6.
        float scale = (float) (3.0 * minecraft.getWindow().getGuiScale());
        float ny = -.5f + (mouseY / (float) y);
        float nx = -.5f + (mouseX / (float) x);
        int halfWidth = x / 2;
        int halfHeight = y / 2;

        poseStack.pushPose();
        // Raised 15 units and moved 150 forward. The pop below keeps this from affecting other
        // draws.
        poseStack.translate(0.0F, -15.0F, 150.0F);
        ItemInspectScreen.dragX = 25.0F * ny;
        ItemInspectScreen.dragY = 65.0F * nx;
        GuiRenderUtil.renderItem(poseStack, guiGraphics, CloudItemModels.createItemStack(item, cloudItemStack), halfWidth, halfHeight, scale);
        poseStack.popPose();
    }

    @Override
    public void renderIconWithDepth(
            @NotNull CloudItemPrestigeCard item,
            @NotNull CloudItemStack cloudItemStack,
            @NotNull Minecraft minecraft,
            @NotNull GuiGraphics guiGraphics,
            @NotNull PoseStack poseStack,
            @NotNull MultiBufferSource bufferSource,
            int left,
            int top,
            int x,
            int y,
            int width,
            int height,
            float slotX,
            float slotY,
            float partialTick
    ) {
        // As in the other overrides, the halves come from x and y, and the draw is 8 units above
        // that centre.
        int halfWidth = x / 2;
        int halfHeight = y / 2;

        float scale = 1.2F;

        // Skips the pose push and depth translation that the inherited version uses.
        GuiRenderUtil.renderItem(poseStack, guiGraphics, CloudItemModels.createItemStack(item, cloudItemStack), left + halfWidth, top + halfHeight - 8, scale);
    }

    @Override
    public void renderIconOverlay(
            @NotNull CloudItemPrestigeCard item,
            @NotNull CloudItemStack cloudItemStack,
            @NotNull Minecraft minecraft,
            @NotNull GuiGraphics guiGraphics,
            @NotNull PoseStack poseStack,
            @NotNull MultiBufferSource bufferSource,
            int left,
            int top,
            int x,
            int y,
            int width,
            int height,
            float tick
    ) {
        int halfWidth = x / 2;
        int halfHeight = y / 2;

        float scale = 3.5F;

        GuiRenderUtil.renderItem(poseStack, guiGraphics, CloudItemModels.createItemStack(item, cloudItemStack), left + halfWidth, top + halfHeight - 4, scale);
    }

    @Override
    public @NotNull Widget<?> createElement(@NotNull CloudItemPrestigeCard item, @NotNull CloudItemStack stack, boolean hud) {
        // For the HUD the icon is 16 times 0.5, giving 8 units. The -8 times scale offsets give
        // -4, which centres the icon on its origin. Otherwise it is 16 units with -8 offsets.
        float scale = hud ? HALF_SCALE : 1.0F;
        return new ItemIconElement2(CloudItemModels.createItemStack(item, stack))
            .setScale(scale)
            .setX(-8.0F * scale)
            .setY(-8.0F * scale);
    }
}
