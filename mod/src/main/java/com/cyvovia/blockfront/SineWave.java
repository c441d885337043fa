package com.cyvovia.blockfront;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * One sine layer of a {@link SineWaveSet}: sin(time / period + phase) * amplitude.
 */
public record SineWave(float period, float amplitude, float phase) {
    public static final Codec<SineWave> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.FLOAT.fieldOf("period").forGetter(SineWave::period),
            Codec.FLOAT.fieldOf("amplitude").forGetter(SineWave::amplitude),
            Codec.FLOAT.optionalFieldOf("phase", 0.0F).forGetter(SineWave::phase)
    ).apply(instance, SineWave::new));
}
