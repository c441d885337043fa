/*
 * Melee cloud items take the gun item and icon scales from GunIconRenderer and keep the base
 * offset and icon placement. The centered view sizes the model by GUI scale, shifts the pose, and
 * tilts toward the cursor at gentler angles than the gun view.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.item.CloudItemStack;
import com.cyvovia.bflib.cloud.common.item.types.CloudItemMelee;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

import org.jetbrains.annotations.NotNull;

public class MeleeIconRenderer extends CloudItemIconRenderer<CloudItemMelee> {

    @Override
    public void renderItemCentered(@NotNull CloudItemMelee item, @NotNull CloudItemStack cloudItemStack, @NotNull Minecraft mc, @NotNull PoseStack pose, @NotNull GuiGraphics gui, int w, int h, int x, int y, float ticks) {
        float size = (float) (7.0d * mc.getWindow().getGuiScale());
        int centerX = w / 2;
        int centerY = h / 2;
        // The pop undoes the translate, but the RenderState rotations written below stay set after
        // return.
        pose.pushPose();
        float cursorPosY = (float) (-0.5f + (float) y / h);
        float cursorPosX = (float) (-0.5f + (float) x / w);

        pose.translate(0.0f, -30.0f, 150.0f);
        // A cursor at the top edge gives cursorPosY -0.5 and rotationX -12.5; at the right edge,
        // rotationY is 32.5.
        RenderState.rotationX = 25.0f * cursorPosY;
        RenderState.rotationY = 65.0f * cursorPosX;
        RenderUtil2.renderItem(pose, gui, CloudItemConverter.convert(item, cloudItemStack), centerX, centerY + 30, size);
        pose.popPose();
    }

    @Override
    protected float getItemScale() {
        return GunIconRenderer.gunItemScale;
    }

    @Override
    protected float getIconScale() {
        return GunIconRenderer.gunIconScale;
    }
}
