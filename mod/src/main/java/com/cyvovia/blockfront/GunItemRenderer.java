/*
 * Renders guns larger than the generic defaults and pushes their slot icons back in depth. The
 * inspect view scales with the window's GUI scale and writes stronger drag values, with an
 * inverted vertical response, into the shared ItemInspectScreen fields. Slot icons and overlays
 * keep the generic positioning and only swap the hook values.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.item.CloudItemStack;
import com.cyvovia.bflib.cloud.common.item.types.CloudItemGun;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

public class GunItemRenderer extends GenericItemRenderer<CloudItemGun> {

    /**
     * Used by the inherited renderIconWithDepth as the z translation, inside its push/pop pair.
     */
    private static final float ICON_DEPTH_OFFSET = -45.0F;
    /**
     * Public so other renderers can share it; MeleeItemRenderer returns it as its overlay scale.
     */
    public static final float OVERLAY_SCALE = 8.0F;
    public static final float ICON_SCALE = 2.0F;

    @Override
    public void renderInGui(
            @NotNull CloudItemGun item,
            @NotNull CloudItemStack cloudItemStack,
            @NotNull Minecraft minecraft,
            @NotNull PoseStack poseStack,
            @NotNull GuiGraphics guiGraphics,
            int width,
            int height,
            int mouseX,
            int mouseY,
            float tick
    ) {
        // With a GUI scale of 2, 7 times 2 gives 14. The item grows with the window's GUI scale,
        // unlike the fixed scale of 6 in the generic renderer.
        float scale = (float) (7.0 * minecraft.getWindow().getGuiScale());
        float ny = -.5f + (mouseY / (float) height);
        float nx = -.5f + (mouseX / (float) width);
        int halfWidth = width / 2;
        int halfHeight = height / 2;
        ItemStack stack = CloudItemModels.createItemStack(item, cloudItemStack);
        // The minus sign flips the vertical response: mouseY at three quarters of the height gives
        // ny=0.25 and dragX=-16.25.
        ItemInspectScreen.dragX = -65.0F * ny;
        ItemInspectScreen.dragY = 85.0F * nx;
        GuiRenderUtil.renderItem(poseStack, guiGraphics, stack, halfWidth, halfHeight, scale);
    }

    @Override
    protected float getIconDepth() {
        return ICON_DEPTH_OFFSET;
    }

    @Override
    protected float getIconScale() {
        return ICON_SCALE;
    }

    @Override
    protected float getOverlayScale() {
        return OVERLAY_SCALE;
    }
}
