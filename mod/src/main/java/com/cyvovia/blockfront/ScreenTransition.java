package com.cyvovia.blockfront;

import java.util.function.Supplier;

import net.minecraft.sounds.SoundEvent;

import org.jetbrains.annotations.NotNull;

/**
 * A menu transition animation that works on the outgoing and incoming layout contexts.
 *
 * <p>
 * Implementations apply their effects to the outgoing and incoming contexts
 * in {@link #applyTransition(SpacerWidget, SpacerWidget)}.
 */
public interface ScreenTransition {

    /**
     * Returns the total duration of this transition in seconds. This value
     * is also used by {@link TransitionScreen} to decide when the transition ends.
     *
     * @return duration in seconds
     */
    float getDurationSeconds();

    /**
     * Called once when the transition starts.
     *
     * @param outgoingContext  layout context of the old screen
     * @param incomingContext layout context of the new screen
     */
    void applyTransition(@NotNull SpacerWidget outgoingContext, @NotNull SpacerWidget incomingContext);

    /**
     * Returns a wrapping transition that also plays a sound.
     *
     * @param sound  sound to play
     * @param volume sound volume
     */
    @NotNull
    default ScreenTransition withSound(@NotNull Supplier<SoundEvent> sound, float volume) {
        // Delegates to ScreenTransitions.withSound, passing this instance as the transition to
        // wrap.
        return ScreenTransitions.withSound(this, sound, volume);
    }
}
