/*
 * Maps each round cue to at most one sound event in an EnumMap; setSound returns this for
 * chaining, and an unset cue reads back as null.
 */
package com.cyvovia.blockfront;

import java.util.EnumMap;

import net.minecraft.sounds.SoundEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RoundSoundSet {

    @NotNull
    private final EnumMap<RoundSoundCue, SoundEvent> cueSounds = new EnumMap<>(RoundSoundCue.class);

    @NotNull
    public RoundSoundSet setSound(@NotNull RoundSoundCue cue, @NotNull SoundEvent event) {
        // Setting a cue again replaces its earlier event.
        this.cueSounds.put(cue, event);
        return this;
    }

    @Nullable
    public SoundEvent getSound(@NotNull RoundSoundCue cue) {
        return this.cueSounds.get(cue);
    }
}
