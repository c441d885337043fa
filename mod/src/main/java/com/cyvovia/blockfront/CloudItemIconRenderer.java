/*
 * Converts a cloud item and its stack into a Minecraft ItemStack with CloudItemConverter and draws
 * it through RenderUtil2 at points derived from a widget's position and size. The base class
 * implements placement for three draw modes: centered, offset and icon. The scaled and at-position
 * modes draw nothing unless a subclass overrides them. The offset and icon modes read their scale,
 * and the offset mode also its depth, from protected hooks. Subclasses can override those hooks to
 * resize an item or push it back while keeping the base placement.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.item.CloudItem;
import com.cyvovia.bflib.cloud.common.item.CloudItemStack;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

public class CloudItemIconRenderer<T extends CloudItem<?>> extends CloudItemRenderBase<T> {

    /**
     * Returned by getItemScale unless a subclass overrides it; only the offset mode reads it.
     */
    private static final float defaultItemScale = 1.5f;

    /**
     * Returned by getIconScale unless overridden; read by the icon mode.
     */
    private static final float defaultIconScale = 3.0f;

    /**
     * Empty body, so callers get no drawing from the base class in this mode.
     */
    @Override
    public void renderScaledItem(@NotNull T item, @NotNull CloudItemStack cloudItemStack, @NotNull Minecraft mc, @NotNull PoseStack pose, @NotNull GuiGraphics gui, float centerX, float centerY, float distance, float scale, float deltaTicks) {
    }

    @Override
    public void renderItemAt(@NotNull T item, @NotNull CloudItemStack cloudItemStack, @NotNull PoseStack pose, @NotNull Minecraft mc, @NotNull GuiGraphics gui, float x, float y, float z, float rotation, float scale) {
    }

    @Override
    public void renderItemCentered(@NotNull T item, @NotNull CloudItemStack cloudItemStack, @NotNull Minecraft mc, @NotNull PoseStack pose, @NotNull GuiGraphics gui, int width, int height, int mouseX, int mouseY, float deltaTicks) {
        // Integer halves, so an odd width loses the half pixel: width 101 gives centerX 50. The
        // model is drawn 10 above the vertical centre at a fixed scale of 6, and the mouse and
        // tick values are not used.
        int centerX = width / 2;
        int centerY = height / 2;
        RenderUtil2.renderItem(pose, gui, CloudItemConverter.convert(item, cloudItemStack), centerX, centerY - 10.0f, 6.0f);
    }

    @Override
    public void renderItemOffset(@NotNull T item, @NotNull CloudItemStack cloudItemStack, @NotNull Minecraft mc, @NotNull GuiGraphics gui, @NotNull PoseStack pose, @NotNull MultiBufferSource buf, int centerX, int centerY, int w, int h, int mouseX, int mouseY, float offsetX, float offsetY, float offsetZ) {
        final int centerW = w / 2;
        final int centerH = h / 2;
        final float scale = this.getItemScale();
        // With centerX 20, w 40 and offsetX 0, x = 0 + 20 + 20 = 40.
        final float x = offsetX + centerX + centerW;
        // The offsets move the item from the widget centre. For h = 30, centerY = 100 and offsetY
        // 0, y = 15 + 100 - 7.5 = 107.5.
        final float y = offsetY + (float) centerH + centerY - 7.5f;

        ItemStack itemStack = CloudItemConverter.convert(item, cloudItemStack);

        // The push and pop keep the depth shift from carrying over into later draws that share
        // this pose stack.
        pose.pushPose();
        pose.translate(0.0f, 0.0f, this.getDepthOffset() + offsetZ);
        RenderUtil2.renderItem(pose, gui, itemStack, x, y, scale);
        pose.popPose();
    }

    /**
     * Hook for a z shift that the offset mode adds to offsetZ; zero here.
     */
    protected float getDepthOffset() {
        return 0.0f;
    }

    protected float getItemScale() {
        return defaultItemScale;
    }

    @Override
    public void renderItemIcon(@NotNull T item, @NotNull CloudItemStack cloudItemStack, @NotNull Minecraft mc, @NotNull GuiGraphics gui, @NotNull PoseStack pose, @NotNull MultiBufferSource buf, int centerX, int centerY, int w, int h, int mouseX, int mouseY, float ticks) {
        int centerW = w / 2;
        int centerH = h / 2;
        // Unlike the offset mode, this mode has no push, pop or depth shift.
        float scale = getIconScale();
        // x sits 4 left of the widget's horizontal middle: centerX 10 and w 30 give 10 + 15 - 4 =
        // 21.
        RenderUtil2.renderItem(pose, gui, CloudItemConverter.convert(item, cloudItemStack), centerX + centerW - 4.0f, ((float) centerH) + centerY, scale);
    }

    protected float getIconScale() {
        return defaultIconScale;
    }
}
