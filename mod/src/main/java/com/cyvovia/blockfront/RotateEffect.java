package com.cyvovia.blockfront;

import com.mojang.math.Axis;

import java.util.function.DoubleSupplier;

import org.jetbrains.annotations.NotNull;

/**
 * Rotates a widget's drawing clockwise by an angle in degrees read on every frame, around a pivot
 * given as a fraction of the widget's bounds (the center unless set).
 */
public class RotateEffect implements RenderEffect {

    private final @NotNull DoubleSupplier degrees;
    private float pivotX = 0.5F;
    private float pivotY = 0.5F;

    public RotateEffect(float degrees) {
        this(() -> degrees);
    }

    public RotateEffect(@NotNull DoubleSupplier degrees) {
        this.degrees = degrees;
    }

    public @NotNull RotateEffect setPivot(float pivotX, float pivotY) {
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        return this;
    }

    @Override
    public void update(@NotNull UiCanvas canvas, @NotNull Widget<?> widget) {
        float x = widget.getX() + widget.getWidth() * this.pivotX;
        float y = widget.getY() + widget.getHeight() * this.pivotY;
        canvas.flush();
        canvas.getPoseStack().pushPose();
        canvas.getPoseStack().translate(x, y, 0.0F);
        canvas.getPoseStack().mulPose(Axis.ZP.rotationDegrees((float) this.degrees.getAsDouble()));
        canvas.getPoseStack().translate(-x, -y, 0.0F);
    }

    @Override
    public void revert(@NotNull UiCanvas canvas, @NotNull Widget<?> widget) {
        canvas.flush();
        canvas.getPoseStack().popPose();
    }
}
