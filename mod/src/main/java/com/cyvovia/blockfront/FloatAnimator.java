/*
 * Tweens a float from its present value to a target over a duration, advancing only when update is
 * called with the elapsed amount. animateTo starts a tween and snapTo jumps there and stops.
 * getCurrent reads the last computed value without advancing it.
 */
package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

public final class FloatAnimator {

    private float from;

    private float to;

    private float current;

    private float elapsed;

    private float duration;

    private @NotNull Easing easing = Easing.LINEAR;

    private boolean running;

    public FloatAnimator(float initial) {
        this.from = initial;
        this.to = initial;
        this.current = initial;
    }

    public @NotNull FloatAnimator animateTo(float target, @NotNull Easing easing, float durationTicks) {
        // Repeating the same target restarts neither a running tween nor one that has already
        // arrived.
        if (target == this.to && (this.running || target == this.current)) {
            return this;
        }

        // Starts from the present value, so redirecting mid-tween continues without a jump.
        this.from = this.current;
        this.to = target;
        this.easing = easing;
        this.duration = durationTicks;
        this.elapsed = 0.0f;
        // A zero or negative duration finishes at once, which also keeps update from dividing by
        // zero.
        this.running = durationTicks > 0.0f;

        if (!this.running) {
            this.current = target;
        }

        return this;
    }

    public void snapTo(float value) {
        this.from = value;
        this.to = value;
        this.current = value;
        this.running = false;
    }

    public float update(float partialTick) {
        if (!this.running) {
            return this.current;
        }

        this.elapsed += partialTick;
        // Example: tweening 0 to 10 over 4, two calls of update(1) give progress 0.5. With an
        // easing where apply(0.5) is 0.5, current becomes 5.
        float progress = Math.min(1.0f, this.elapsed / this.duration);
        this.current = this.from + (this.to - this.from) * this.easing.apply(progress);
        if (progress >= 1.0f) {
            this.running = false;
        }
        return this.current;
    }

    public float getCurrent() {
        return this.current;
    }

    public float getTarget() {
        return this.to;
    }
}
