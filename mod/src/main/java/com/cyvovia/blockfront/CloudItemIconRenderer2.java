/*
 * Draws a cloud item's icon by looking up its ItemStack in CloudItemStackCache and handing it to
 * RenderUtil.renderItem, with each method choosing its own position and scale. renderIcon
 * delegates to renderIconAt. renderIconCentered also tilts the item toward the mouse through the
 * static RenderOffsets fields, inside a pushed pose. The two floating variants centre the item in
 * a box given by x, y, width and height.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.item.CloudItem;
import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

public class CloudItemIconRenderer2 extends CloudItemRenderer {
    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderIcon(
            @Nonnull CloudItem<?> cloudItem, @Nonnull Minecraft minecraft, @Nonnull GuiGraphics gfx,
            float width, float height, float x, float y, float scale
    ) {
        // The caller's scale is not passed on; the icon is always drawn at half scale.
        this.renderIconAt(cloudItem, minecraft, gfx, width, height, x, y, 0.5f);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderIconAt(
            @Nonnull CloudItem<?> cloudItem, @Nonnull Minecraft minecraft, @Nonnull GuiGraphics gfx,
            float width, float height, float x, float y, float scale) {
        RenderUtil.renderItem(gfx, CloudItemStackCache.getItemStack(cloudItem), x, y, scale);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderIconCentered(
            @Nonnull CloudItem<?> cloudItem, @Nonnull Minecraft minecraft, @Nonnull GuiGraphics gfx,
            int width, int height, int mouseX, int mouseY, float scale) {
        // getGuiScale returns a double, so it is cast back to float; at GUI scale 2 the zoom is 6.
        final float zoom = (float) (minecraft.getWindow().getGuiScale() * 3.0f);
        // Maps the mouse to the range -0.5 to 0.5 across the screen: mouseX 0 gives -0.5 and
        // mouseX equal to width gives 0.5.
        final float mx = -0.5f + ((float) mouseX / (float) width);
        final float my = -0.5f + ((float) mouseY / (float) height);
        final int guiCenterX = width / 2;
        final int guiCenterY = height / 2;

        final PoseStack pose = gfx.pose();

        pose.pushPose();
        // Raises the item 15 pixels above the centre and moves it 150 along z so it is drawn in
        // front of GUI layers at lower depth.
        pose.translate(0, -15, 150);

        // vertical mouse position tilts around X, horizontal around Y
        RenderOffsets.offsetX = 25f * my;
        // The horizontal tilt ranges from -32.5 to 32.5 and the vertical from -12.5 to 12.5. Both
        // static fields keep these values after this method returns.
        RenderOffsets.offsetY = 65f * mx;

        ItemStack stack = CloudItemStackCache.getItemStack(cloudItem);

        RenderUtil.renderItem(
                gfx, stack,
                guiCenterX, guiCenterY,
                zoom
        );
        // Restores the matrix so the translate does not carry into later drawing; the
        // RenderOffsets values are not reset here.
        pose.popPose();
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderIconFloating(
            @Nonnull CloudItem<?> cloudItem, @Nonnull Minecraft minecraft, @Nonnull GuiGraphics gfx,
            @Nonnull PoseStack pose, @Nonnull MultiBufferSource bufferSource, int x, int y,
            int width, int height, int tick, int vehicleRoll, float scale, float ticks, float angleDiff
    ) {
        // Float division keeps half pixels, so a width of 33 centres at x + 16.5.
        float tW = (float) width / 2;
        float tH = (float) height / 2;

        float sH = 1.2f;

        RenderUtil.renderItem(
                gfx, CloudItemStackCache.getItemStack(cloudItem),
                x + tW , y + tH - 8, sH
        );
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderIconFloatingSmall(
            @Nonnull CloudItem<?> cloudItem, @Nonnull Minecraft minecraft, @Nonnull GuiGraphics gfx,
            @Nonnull PoseStack pose, @Nonnull MultiBufferSource bufferSource, int x, int y,
            int width, int height, int tick, int vehicleRoll, float scale
    ) {
        // Integer division, so a width of 33 centres at x + 16, and the item is drawn 16 pixels
        // above the centre.
        int tW = width / 2;
        int tH = height / 2;

        float sH = 3.0f;

        RenderUtil.renderItem(
                gfx, CloudItemStackCache.getItemStack(cloudItem),
                x + tW, y + tH - 16, sH
        );
    }
}
