/*
 * Tracks progress for a timed fade. Each advance moves progress toward 1.0 for the first 200 ticks
 * and toward 0.0 afterwards, passing a step of 0.1 to stepTowards. It keeps the previous value for
 * per-frame interpolation. Subclasses supply a client-side renderer.
 */
package com.cyvovia.blockfront;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

public abstract class FadeAnimation {

    private static final int FADE_TICKS = 200;
    private static final float FADE_SPEED = 0.1F;

    private float progress = 0.0F;
    private float previousProgress = 0.0F;
    private int ticks = 0;

    public boolean advance() {
        ++this.ticks;
        this.previousProgress = this.progress;
        this.progress = PositionHelper.stepTowards(
                this.progress,
                this.ticks < FADE_TICKS ? 1.0F : 0F,
                FADE_SPEED
        );
        // Reports finished only after tick 200, and only once the current and previous progress
        // add up to exactly zero; until then it returns false.
        return this.ticks > FADE_TICKS && (this.progress + this.previousProgress) == 0F;
    }

    public void reset() {
        this.ticks = 0;
        this.progress = 0.0F;
        this.previousProgress = 0.0F;
    }

    @OnlyIn(Dist.CLIENT)
    @NotNull
    public abstract TrackerElement createRenderer(@NotNull Game<?, ?, ?> game);

    public final float getInterpolatedProgress(float partialTick) {
        return PositionHelper.lerpFloat(this.progress, this.previousProgress, partialTick);
    }
}
