/*
 * Draws a single shine texture centred on a point; it grows in, then shrinks and fades while
 * swaying. update steps progress up to 1 by 0.25 and then down by 0.05, and returns true once
 * progress is zero or below. The widget's tick callback reads progress every frame and uses it as
 * both scale and alpha.
 */
package com.cyvovia.blockfront;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;

/**
 * Effect emitter that creates a shine which grows in and fades out.
 */
public final class ShineEmitter implements Emitter {

    @NotNull private static final ResourceLocation SHINE_TEXTURE = ResourceLocations.bfLocation("textures/gui/emitter/shine.png");

    private static final float SHINE_SIZE = 15f;
    private static final float FADE_IN_STEP = 0.25f;
    private static final float FADE_OUT_STEP = 0.05f;
    private static final float SWAY_AMPLITUDE = 20f;

    private final float originX, originY;

    private boolean reachedPeak = false;
    private float progress;
    private float previousProgress = 0f;
    private float scale;
    private float rotation;

    public ShineEmitter(float originX, float originY) {
        this.originX = originX;
        this.originY = originY;
    }

    @Override
    public boolean update(float delta) {
        this.previousProgress = this.progress;

        if (!this.reachedPeak) {
            // Adding 0.25 four times reaches exactly 1, because quarters are exact in float.
            if (this.progress < 1f) this.progress += FADE_IN_STEP;
            else this.reachedPeak = true;
        } else {
            if (this.progress > 0f) {
                this.progress -= FADE_OUT_STEP;
            } else {
                return true;
            }
        }

        return false;
    }

    @NotNull
    @Override
    public Layer getLayer() {
        return Layer.FOREGROUND;
    }

    @NotNull
    @Override
    public Widget<?> createElement() {
        // A 15-unit square placed at the origin minus 7.5 on each axis, so the origin is its
        // centre.
        final TextureWidget shine = new TextureWidget(SHINE_TEXTURE)
                .setX(this.originX - SHINE_SIZE * 0.5f)
                .setY(this.originY - SHINE_SIZE * 0.5f)
                .setSize(SHINE_SIZE, SHINE_SIZE)
                .addEffect(new ScaleEffect(() -> this.scale).setPivot(0.5f, 0.5f))
                .addEffect(new RotateEffect(() -> this.rotation));

        shine.onTick(context -> {
            this.scale = PositionHelper.lerpFloat(this.progress, this.previousProgress, context.getPartialTick());
            // The sway is 20 times a sine, so rotation stays within plus or minus 20. The scale
            // term shifts the phase as the shine grows.
            this.rotation = SWAY_AMPLITUDE * Mth.sin((context.getTime() + this.scale * 100f / 30f) / 15f);
            shine.setAlpha(this.scale);
        });

        return shine;
    }
}
