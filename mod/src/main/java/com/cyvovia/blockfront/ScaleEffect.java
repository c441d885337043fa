package com.cyvovia.blockfront;

import java.util.function.DoubleSupplier;

import org.jetbrains.annotations.NotNull;

/**
 * Scales a widget's drawing by a factor read on every frame, around a pivot given as a fraction
 * of the widget's bounds (the center unless set).
 */
public class ScaleEffect implements RenderEffect {

    private final @NotNull DoubleSupplier scale;
    private float pivotX = 0.5F;
    private float pivotY = 0.5F;

    public ScaleEffect(float scale) {
        this(() -> scale);
    }

    public ScaleEffect(@NotNull DoubleSupplier scale) {
        this.scale = scale;
    }

    public @NotNull ScaleEffect setPivot(float pivotX, float pivotY) {
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        return this;
    }

    @Override
    public void update(@NotNull UiCanvas canvas, @NotNull Widget<?> widget) {
        float factor = (float) this.scale.getAsDouble();
        float x = widget.getX() + widget.getWidth() * this.pivotX;
        float y = widget.getY() + widget.getHeight() * this.pivotY;
        canvas.flush();
        canvas.getPoseStack().pushPose();
        canvas.getPoseStack().translate(x, y, 0.0F);
        canvas.getPoseStack().scale(factor, factor, 1.0F);
        canvas.getPoseStack().translate(-x, -y, 0.0F);
    }

    @Override
    public void revert(@NotNull UiCanvas canvas, @NotNull Widget<?> widget) {
        canvas.flush();
        canvas.getPoseStack().popPose();
    }
}
