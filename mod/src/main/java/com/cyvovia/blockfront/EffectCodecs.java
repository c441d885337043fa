package com.cyvovia.blockfront;

import com.mojang.serialization.Codec;

import net.minecraft.world.phys.Vec3;

/**
 * Codecs the map effects share, under the name the effects use; they are the ones in {@link CodecHolder}.
 */
public class EffectCodecs {
    /** An integer literal or a hex color string, encoded as an integer. */
    public static final Codec<Integer> INT_OR_HEX_CODEC = CodecHolder.INT_OR_HEX_CODEC;
    public static final Codec<Vec3> VEC3_CODEC = CodecHolder.VEC3_CODEC;
    public static final Codec<MapEffect> EFFECT_CODEC = CodecHolder.EFFECT_CODEC;

    protected EffectCodecs() {
    }
}
