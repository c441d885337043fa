package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.screens.inventory.tooltip.TooltipRenderUtil;

import org.jetbrains.annotations.NotNull;

/**
 * A tooltip-style background that renders with Minecraft's tooltip background rendering.
 * <p>
 * Uses {@link TooltipRenderUtil#renderTooltipBackground} to render a background
 * with gradient borders.
 */
public class TooltipBackground extends Widget<TooltipBackground> {

    @NotNull
    private ColorValue fillColor = ColorValue.of(0xFFFFFFFF);

    @NotNull
    private ColorValue borderColor = ColorValue.of(0xFFFFFF);

    private float padding;

    /**
     * Creates a new TooltipBackground with the specified background color.
     *
     * @param fillColor the background color
     */
    public TooltipBackground(@NotNull ColorValue fillColor) {
        setColor(fillColor);
    }

    /**
     * Sets the border gradient colors.
     *
     * @param fill   border gradient start color
     * @param border border gradient end color
     * @return this for chaining
     */
    @NotNull
    public TooltipBackground setColors(@NotNull ColorValue fill, @NotNull ColorValue border) {
        this.fillColor = fill;
        this.borderColor = border;
        return this;
    }

    /**
     * Sets the amount by which the background is inset from the widget's edges.
     *
     * @param pad padding in pixels
     * @return this for chaining
     */
    @NotNull
    public TooltipBackground setPadding(float pad) {
        this.padding = pad;
        return this;
    }

    @Override
    protected void render(@NotNull UiCanvas canvas) {
        final int bgColor = canvas.toPixelColor(getColor());

        // Snap position for sub-pixel animation smoothness
        final float fx = canvas.snapToPixel(getX() + this.padding);
        final float fy = canvas.snapToPixel(getY() + this.padding);
        // The background call takes integer coordinates, so the snapped position is floored here.
        final int x = (int) Math.floor(fx);
        final int y = (int) Math.floor(fy);
        // Padding is removed from both sides and the result rounded. For example, a width of 100
        // with padding 4 gives 92.
        final int w = Math.round(getWidth() - this.padding * 2);
        final int h = Math.round(getHeight() - this.padding * 2);

        // Apply the fractional remainder that the integer coordinates drop
        final PoseStack pose = canvas.getPoseStack();
        // Push and pop keep the sub-pixel translation from carrying over into later drawing.
        pose.pushPose();
        pose.translate(fx - x, fy - y, 0.0f);

        // The widget color fills both background gradient stops. fillColor and borderColor are the
        // start and end of the border gradient, drawn at z 0.
        TooltipRenderUtil.renderTooltipBackground(
                canvas.getGuiGraphics(),
                x, y, w, h,
                0,
                bgColor, bgColor,
                canvas.toPixelColor(this.fillColor),
                canvas.toPixelColor(this.borderColor)
        );

        pose.popPose();
    }
}
