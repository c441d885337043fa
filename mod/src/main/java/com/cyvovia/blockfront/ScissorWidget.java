/*
 * Clips the widget's rendering to a fraction of its bounds through a render effect added in the
 * constructor. The effect's update pushes a scissor rectangle sized from the supplied fraction
 * along X, or along Y with setVertical. The rectangle is anchored at the start, or at the end with
 * setReversed, and revert pops it again.
 */
package com.cyvovia.blockfront;

import java.util.function.DoubleSupplier;

import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;

public class ScissorWidget extends Widget<ScissorWidget> {

    private @NotNull DoubleSupplier fraction = () -> 1.0;

    private boolean reversed;

    private boolean vertical;

    /**
     * When false, the clip size is floored to whole pixels; the flag is also passed on to
     * pushScissor.
     */
    private boolean fractional;

    public ScissorWidget() {
        addEffect(new ScissorPass());
    }

    public @NotNull ScissorWidget setFraction(@NotNull DoubleSupplier fraction) {
        this.fraction = fraction;
        return this;
    }

    public @NotNull ScissorWidget setReversed() {
        this.reversed = true;
        return this;
    }

    public @NotNull ScissorWidget setVertical() {
        this.vertical = true;
        return this;
    }

    public @NotNull ScissorWidget setFractional() {
        this.fractional = true;
        return this;
    }

    private final class ScissorPass implements RenderEffect {

        /**
         * Records whether update pushed a scissor, so revert pops only after a push and at most
         * once per push.
         */
        private boolean active;

        @Override
        public void update(@NotNull UiCanvas canvas, @NotNull Widget<?> widget) {
            // Read and clamped to 0..1 on every pass, so the clip follows the supplier.
            float fraction = Mth.clamp((float) ScissorWidget.this.fraction.getAsDouble(), 0.0f, 1.0f);
            float left = ScissorWidget.this.getX();
            float top = ScissorWidget.this.getY();
            float width = ScissorWidget.this.getWidth();
            float height = ScissorWidget.this.getHeight();
            float x = left;
            float y = top;
            float scissorWidth = width;
            float scissorHeight = height;

            if (ScissorWidget.this.vertical) {
                // Example: height 15 with fraction 0.5 gives 7.5, floored to 7 unless fractional.
                scissorHeight = ScissorWidget.this.fractional ? height * fraction : (float) Math.floor(height * fraction);
                if (ScissorWidget.this.reversed) {
                    // Reversed keeps the bottom part visible: in the example above, y = top + 15 -
                    // 7 = top + 8.
                    y = top + height - scissorHeight;
                }
            } else {
                scissorWidth = ScissorWidget.this.fractional ? width * fraction : (float) Math.floor(width * fraction);
                if (ScissorWidget.this.reversed) {
                    // Reversed horizontal clipping keeps the right-hand part visible.
                    x = left + width - scissorWidth;
                }
            }

            canvas.pushScissor(x, y, scissorWidth, scissorHeight, ScissorWidget.this.fractional);
            this.active = true;
        }

        @Override
        public void revert(@NotNull UiCanvas canvas, @NotNull Widget<?> widget) {
            if (!this.active) {
                return;
            }
            this.active = false;
            canvas.popScissor();
        }
    }
}
