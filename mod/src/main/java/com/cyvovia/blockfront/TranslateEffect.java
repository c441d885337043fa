package com.cyvovia.blockfront;

import java.util.function.DoubleSupplier;

import org.jetbrains.annotations.NotNull;

/**
 * Shifts a widget's drawing by offsets read on every frame.
 */
public class TranslateEffect implements RenderEffect {

    private final @NotNull DoubleSupplier offsetX;
    private final @NotNull DoubleSupplier offsetY;

    public TranslateEffect(@NotNull DoubleSupplier offsetX, @NotNull DoubleSupplier offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public void update(@NotNull UiCanvas canvas, @NotNull Widget<?> widget) {
        canvas.flush();
        canvas.getPoseStack().pushPose();
        canvas.getPoseStack().translate(this.offsetX.getAsDouble(), this.offsetY.getAsDouble(), 0.0);
    }

    @Override
    public void revert(@NotNull UiCanvas canvas, @NotNull Widget<?> widget) {
        canvas.flush();
        canvas.getPoseStack().popPose();
    }
}
