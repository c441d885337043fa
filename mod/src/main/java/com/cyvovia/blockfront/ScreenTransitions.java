package com.cyvovia.blockfront;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Wrappers for {@link ScreenTransition}s.
 */
public final class ScreenTransitions {
    private ScreenTransitions() {
    }

    /**
     * Returns a transition with the same duration and effects as the given one, that also plays
     * the sound at the given volume when it starts.
     */
    @NotNull
    public static ScreenTransition withSound(@NotNull ScreenTransition transition, @NotNull Supplier<SoundEvent> sound, float volume) {
        return new ScreenTransition() {
            @Override
            public float getDurationSeconds() {
                return transition.getDurationSeconds();
            }

            @Override
            public void applyTransition(@NotNull SpacerWidget outgoingContext, @NotNull SpacerWidget incomingContext) {
                Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(sound.get(), 1.0F, volume));
                transition.applyTransition(outgoingContext, incomingContext);
            }
        };
    }
}
