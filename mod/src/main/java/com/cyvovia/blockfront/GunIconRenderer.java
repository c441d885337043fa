/*
 * Gun cloud items reuse the base offset and icon placement, but the hooks supply a larger item
 * scale, a larger icon scale and a depth shift of -45. The centered view sizes the model from the
 * window GUI scale and tilts it toward the cursor.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.item.CloudItemStack;
import com.cyvovia.bflib.cloud.common.item.types.CloudItemGun;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

public class GunIconRenderer extends CloudItemIconRenderer<CloudItemGun> {

    public static final float gunItemScale = 2.0f;
    public static final float gunIconScale = 8.0f;
    private static final float gunDepthOffset = -45.0f;

    @Override
    public void renderItemCentered(@NotNull CloudItemGun item, @NotNull CloudItemStack cloudItemStack, @NotNull Minecraft mc, @NotNull PoseStack pose, @NotNull GuiGraphics gui, int w, int h, int x, int y, float ticks) {
        // Size grows with the GUI scale: a GUI scale of 2 gives size 14.
        float size = (float) (7.0d * mc.getWindow().getGuiScale());
        // For x and y between 0 and the widget size, these map to -0.5..0.5. A cursor at y = h/2
        // gives 0, meaning no vertical tilt.
        float cursorPosY = (float) (-0.5f + (float) y / h);
        float cursorPosX = (float) (-0.5f + (float) x / w);
        int centerX = w / 2;
        int centerY = h / 2;

        ItemStack itemStack = CloudItemConverter.convert(item, cloudItemStack);
        // Tilt the model towards the cursor position
        RenderState.rotationX = -65.0f * cursorPosY;
        // These shared RenderState fields are written here and not reset, so they keep their
        // values until something else writes them. With the cursor at the right edge, rotationY is
        // 0.5 * 85 = 42.5.
        RenderState.rotationY = 85.0f * cursorPosX;

        RenderUtil2.renderItem(pose, gui, itemStack, centerX, centerY , size);
    }

    @Override
    protected float getDepthOffset() {
        return gunDepthOffset;
    }

    @Override
    protected float getItemScale() {
        return gunItemScale;
    }

    @Override
    protected float getIconScale() {
        return gunIconScale;
    }
}
