/*
 * Draws an icon centered in its bounds, 16 by 16 by default, through ThemeColors.renderIcon. The
 * icon, scale, rotation and both flips come from suppliers read again on every render. The drawing
 * therefore follows changing values without further setter calls.
 */
package com.cyvovia.blockfront;

import java.util.function.BooleanSupplier;
import java.util.function.DoubleSupplier;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public final class SuppliedIconWidget extends Widget<SuppliedIconWidget> {

    private final @NotNull Supplier<Icon> icon;

    private @NotNull DoubleSupplier scale = () -> 1.0;

    private @NotNull DoubleSupplier rotation = () -> 0.0;

    /**
     * Both flips default to false (upright), and that value is passed unchanged to ThemeColors.renderIcon.
     */
    private @NotNull BooleanSupplier flipX = () -> false;

    private @NotNull BooleanSupplier flipY = () -> false;

    public SuppliedIconWidget(@NotNull Supplier<Icon> icon) {
        this.icon = icon;
        setSize(16.0f, 16.0f);
    }

    public @NotNull SuppliedIconWidget setScale(@NotNull DoubleSupplier scale) {
        this.scale = scale;
        return this;
    }

    public @NotNull SuppliedIconWidget setRotation(@NotNull DoubleSupplier rotation) {
        this.rotation = rotation;
        return this;
    }

    public @NotNull SuppliedIconWidget setFlipX(@NotNull BooleanSupplier flipX) {
        this.flipX = flipX;
        return this;
    }

    public @NotNull SuppliedIconWidget setFlipY(@NotNull BooleanSupplier flipY) {
        this.flipY = flipY;
        return this;
    }

    /**
     * Alias of setFlipX; flipYSupplier likewise delegates to setFlipY.
     */
    public @NotNull SuppliedIconWidget flipXSupplier(@NotNull BooleanSupplier flipX) {
        return setFlipX(flipX);
    }

    public @NotNull SuppliedIconWidget flipYSupplier(@NotNull BooleanSupplier flipY) {
        return setFlipY(flipY);
    }

    @Override
    protected void render(@NotNull UiCanvas canvas) {
        // Supplied scale times canvas opacity scale: 2.0 at opacity 0.5 gives 1.0. Zero or
        // negative skips the draw, so an icon faded to zero opacity is not rendered.
        float iconScale = (float) this.scale.getAsDouble() * canvas.getOpacityScale();
        if (iconScale <= 0.0f) {
            return;
        }
        // Passes the center of the bounds rather than the top-left corner, and narrows the
        // rotation from double to float.
        ThemeColors.renderIcon(
                canvas.getPoseStack(),
                canvas.getGuiGraphics(),
                this.icon.get(),
                getX() + getWidth() / 2.0f,
                getY() + getHeight() / 2.0f,
                iconScale,
                this.flipX.getAsBoolean(),
                this.flipY.getAsBoolean(),
                (float) this.rotation.getAsDouble()
        );
    }
}
