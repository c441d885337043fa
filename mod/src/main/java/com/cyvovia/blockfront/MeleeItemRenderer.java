/*
 * Renders melee items in the inspect view, shifted up and forward, with a GUI-scaled size. Like
 * the other inspect renderers, it writes the shared drag values into ItemInspectScreen. The slot
 * icon is enlarged to 2, and the overlay reuses the gun overlay scale.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.item.CloudItemStack;
import com.cyvovia.bflib.cloud.common.item.types.CloudItemMelee;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

import org.jetbrains.annotations.NotNull;

public class MeleeItemRenderer extends GenericItemRenderer<CloudItemMelee> {

    @Override
    public void renderInGui(
            @NotNull CloudItemMelee item,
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
        float scale = (float) (7.0 * minecraft.getWindow().getGuiScale());
        // The parameters named x and y act as the area's width and height here: they are halved
        // for the centre and divide the mouse position.
        int halfWidth = x / 2;
        int halfHeight = y / 2;

        poseStack.pushPose();
        float ny = -.5f + (mouseY / (float) y);
        float nx = -.5f + (mouseX / (float) x);
        // Moves the model 30 units up and 150 units forward. The +30 on the draw Y below undoes
        // the vertical part in GUI space, and the pop restores the pose for later draws.
        poseStack.translate(0.0F, -30.0F, 150.0F);
        ItemInspectScreen.dragX = 25.0F * ny;
        ItemInspectScreen.dragY = 65.0F * nx;
        GuiRenderUtil.renderItem(poseStack, guiGraphics, CloudItemModels.createItemStack(item, cloudItemStack), halfWidth, halfHeight + 30, scale);
        poseStack.popPose();
    }

    @Override
    protected float getIconScale() {
        return 2.0F;
    }

    @Override
    protected float getOverlayScale() {
        // Shares the gun's value of 8, so changing GunItemRenderer.OVERLAY_SCALE changes melee
        // overlays too.
        return GunItemRenderer.OVERLAY_SCALE;
    }
}
