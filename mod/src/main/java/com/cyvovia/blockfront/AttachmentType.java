package com.cyvovia.blockfront;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import org.jetbrains.annotations.NotNull;

/**
 * Timing of a gun's attachment handling: its total duration and the delay before it takes
 * effect, both in ticks (see {@link TimingPresets}).
 */
public record AttachmentType(int duration, int delay) {
    @NotNull
    public static final Codec<AttachmentType> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.INT.fieldOf("duration").forGetter(AttachmentType::duration),
            Codec.INT.fieldOf("delay").forGetter(AttachmentType::delay)
    ).apply(instance, AttachmentType::new));
}
