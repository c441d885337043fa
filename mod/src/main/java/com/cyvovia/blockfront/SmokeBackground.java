/*
 * Fills its parent at 1.6x scale with four faint copies of two smoke textures. Every tick moves
 * shared static offsets: texture A 1 unit left and texture B 0.4 units right. Each render frame
 * interpolates these into instance fields and adds a slow sine sway vertically. The translate
 * effect on each copy reads those fields through suppliers, and each texture's second copy sits
 * one widget width away so the scrolling leaves no gap.
 */
package com.cyvovia.blockfront;

import java.util.function.DoubleSupplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;

/**
 * Animated smoke background layer: two textures, each drawn twice (left + right offset),
 * scrolling horizontally.
 *
 * <p>The scroll offsets are static and shared across instances.
 */
final class SmokeBackground extends Widget<SmokeBackground> {

    private static final ResourceLocation SMOKE_TEXTURE = ResourceLocations.bfLocation("textures/gui/background/smoke.png");
    private static final ResourceLocation SMOKE2_TEXTURE = ResourceLocations.bfLocation("textures/gui/background/smoke2.png");

    private static final float SCALE = 1.6f;
    private static final float ALPHA = 0.1f;
    private static final float SWAY_AMPLITUDE = 20.0f;
    private static final float SIZE = 1.0f;
    private static final float DRIFT_SPEED = 0.4f;

    /**
     * Static, so every instance draws the same scroll positions. Each live instance's tick runs
     * tickSmoke, so each one adds its own step to them.
     */
    private static float smokeOffsetA;
    private static float prevSmokeOffsetA;
    private static float smokeOffsetB;
    private static float prevSmokeOffsetB;

    private float smokeX1;
    private float smokeY1;
    private float smokeX2;
    private float smokeY2;

    SmokeBackground() {
        this.fillParent().addEffect(new ScaleEffect(SCALE));

        this.addSmoke(SMOKE_TEXTURE, () -> this.smokeX1, () -> this.smokeY1);
        // The second copy of A sits one width to the right and fills the area A uncovers as it
        // moves left.
        this.addSmoke(SMOKE_TEXTURE, () -> this.smokeX1 + getWidth(), () -> this.smokeY1);
        this.addSmoke(SMOKE2_TEXTURE, () -> this.smokeX2, () -> this.smokeY2);
        // The second copy of B sits one width to the left and fills the area B uncovers as it
        // moves right.
        this.addSmoke(SMOKE2_TEXTURE, () -> this.smokeX2 - getWidth(), () -> this.smokeY2);

        this.onTick(this::tickSmoke);
        this.onRender(state -> {
            final float h = state.getAnimationTime();
            final float deltaFrameTime = state.getDeltaTime();
            this.smokeX1 = PositionHelper.lerpFloat(smokeOffsetA, prevSmokeOffsetA, deltaFrameTime);
            // A sway of ±20 with periods of 100 and 120 keeps the two layers from moving in step.
            this.smokeY1 = SWAY_AMPLITUDE * Mth.sin(h / 100.0f);
            this.smokeX2 = PositionHelper.lerpFloat(smokeOffsetB, prevSmokeOffsetB, deltaFrameTime);
            this.smokeY2 = SWAY_AMPLITUDE * Mth.sin(h / 120.0f);
        });
    }

    private void addSmoke(@NotNull ResourceLocation texture, @NotNull DoubleSupplier xProvider, @NotNull DoubleSupplier yProvider) {
        new TextureWidget(texture)
                .setSize(Insets.fraction(SIZE), Insets.fraction(SIZE))
                .setAlpha(ALPHA)
                .addEffect(new TranslateEffect(xProvider, yProvider))
                .ignoreInput()
                .addTo(this);
    }

    /**
     * With a width of 400, A steps 0, -1, … down to -400 and is then reset to 0 on the next tick.
     * B steps 0, 0.4, … until it reaches at least 400, then resets. Each reset also sets the
     * previous value, so interpolation does not sweep back across the screen.
     */
    private void tickSmoke() {
        final float limit = this.getWidth();

        // texture A: scroll left; wrap to 0 once it has scrolled one full widget width
        if (smokeOffsetA > -limit) {
            prevSmokeOffsetA = smokeOffsetA;
            // SIZE (1.0) serves as A's step per tick.
            smokeOffsetA -= SIZE;
        } else {
            smokeOffsetA = 0.0f;
            prevSmokeOffsetA = 0.0f;
        }

        // texture B: scroll right; wrap to 0 once it crosses the positive bound
        if (smokeOffsetB < limit) {
            prevSmokeOffsetB = smokeOffsetB;
            smokeOffsetB += DRIFT_SPEED;
        } else {
            smokeOffsetB = 0.0f;
            prevSmokeOffsetB = 0.0f;
        }
    }
}
