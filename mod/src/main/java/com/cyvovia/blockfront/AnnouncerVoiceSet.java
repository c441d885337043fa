/*
 * Maps announcer lines to sound events for one region. The setter returns the set itself, so
 * callers can chain calls while building.
 */
package com.cyvovia.blockfront;

import java.util.EnumMap;

import net.minecraft.sounds.SoundEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Represents a complete set of announcer voice lines for a given region.
 */
public final class AnnouncerVoiceSet {

    @NotNull
    private final EnumMap<AnnouncerLine, SoundEvent> voices = new EnumMap<>(AnnouncerLine.class);

    public @NotNull AnnouncerVoiceSet setVoice(final @NotNull AnnouncerLine line, final @NotNull SoundEvent event) {
        // Setting the same line again replaces the earlier sound.
        this.voices.put(line, event);
        return this;
    }

    public @Nullable SoundEvent getVoice(final @NotNull AnnouncerLine line) {
        // Returns null for any line that was never set.
        return this.voices.get(line);
    }
}
