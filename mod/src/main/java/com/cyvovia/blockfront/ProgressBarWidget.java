/*
 * Fills part of the widget bounds in its color, in proportion to a fraction read from a supplier
 * on every render. The fill grows from the left or top, or from the right or bottom when reversed,
 * and runs along Y when vertical.
 */
package com.cyvovia.blockfront;

import java.util.function.DoubleSupplier;

import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;

public class ProgressBarWidget extends Widget<ProgressBarWidget> {

    /**
     * Defaults to a full bar.
     */
    private @NotNull DoubleSupplier fraction = () -> 1.0;

    private boolean reversed;

    private boolean vertical;

    public ProgressBarWidget(@NotNull ColorValue color) {
        setColor(color);
    }

    public @NotNull ProgressBarWidget setFraction(@NotNull DoubleSupplier fraction) {
        this.fraction = fraction;
        return this;
    }

    public @NotNull ProgressBarWidget setReversed() {
        this.reversed = true;
        return this;
    }

    public @NotNull ProgressBarWidget setVertical() {
        this.vertical = true;
        return this;
    }

    @Override
    protected boolean drawsContent() {
        return true;
    }

    @Override
    protected void render(@NotNull UiCanvas canvas) {
        // The fraction is clamped to 0..1, and at 0 nothing is drawn.
        float fraction = Mth.clamp((float) this.fraction.getAsDouble(), 0.0f, 1.0f);
        if (fraction <= 0.0f) {
            return;
        }

        int color = canvas.toPixelColor(getColor());
        float width = getWidth();
        float height = getHeight();

        if (this.vertical) {
            float fillHeight = height * fraction;
            canvas.fillRect(getX(), this.reversed ? (getBottom() - fillHeight) : getY(), width, fillHeight, color);
        } else {
            float fillWidth = width * fraction;
            // Example: width 80 and fraction 0.25 give a 20-wide fill at getX(), or at getRight()
            // - 20 when reversed.
            canvas.fillRect(this.reversed ? (getRight() - fillWidth) : getX(), getY(), fillWidth, height, color);
        }
    }
}
