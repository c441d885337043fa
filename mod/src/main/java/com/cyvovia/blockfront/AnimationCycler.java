/*
 * Alternates a fade-in and a fade-out animation: each onUpdate advances the current one, and once
 * it reports finished, resets it and moves to the next, wrapping back to the first.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AnimationCycler {

    @NotNull
    public final List<FadeAnimation> animations;
    private int index;
    @NotNull
    private FadeAnimation current;

    public AnimationCycler() {
        this.animations = new ObjectArrayList<>();
        this.index = 0;
        this.animations.add(new FadeInAnimation());
        this.animations.add(new FadeOutAnimation());
        this.current = this.animations.get(this.index);
    }

    public void onUpdate() {
        if (this.current.advance()) {
            // With two animations the index goes 0, 1, 0, 1. The finished animation is reset
            // before the switch so it starts from zero the next time it comes round.
            this.index = (this.index + 1) % this.animations.size();
            this.current.reset();
            this.current = this.animations.get(this.index);
        }
    }

    @NotNull
    public FadeAnimation getCurrent() {
        return this.current;
    }
}
