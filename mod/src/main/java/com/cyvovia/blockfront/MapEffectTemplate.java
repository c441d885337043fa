package com.cyvovia.blockfront;

import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.UUID;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A map effect kept in a {@link MapProfile} as a pattern: each spawn makes a fresh copy of it
 * (its own UUID), so the pattern itself is never changed by a running effect.
 */
public record MapEffectTemplate(@NotNull MapEffect effect) {
    private static final Logger LOGGER = LogManager.getLogger("MapEffectTemplate");
    @NotNull
    public static final Codec<MapEffectTemplate> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            CodecHolder.EFFECT_CODEC.fieldOf("effect").forGetter(MapEffectTemplate::effect)
    ).apply(instance, MapEffectTemplate::new));

    /** A copy of the pattern read back through the effect codec, or null (logged) when it does not read back. */
    public @Nullable MapEffect createEffect(@NotNull ContentRegistry registry, int index) {
        return CodecHolder.EFFECT_CODEC.encodeStart(JsonOps.INSTANCE, this.effect)
                .flatMap(json -> CodecHolder.EFFECT_CODEC.parse(JsonOps.INSTANCE, json))
                .resultOrPartial(error -> LOGGER.warn("Map effect template {} does not copy: {}", index, error))
                .map(copy -> {
                    copy.uniqueId = UUID.randomUUID();
                    return copy;
                })
                .orElse(null);
    }
}
