package com.cyvovia.blockfront;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What a weather entry shows besides fog and sounds: its weather effects, the camera sway waves,
 * the cloud layers, the darkness, how far bots see and whether sniper glints are hidden. The
 * settings screen replaces the whole object when one value changes.
 */
public final class WeatherSettings {
    private static final Codec<WeatherType> TYPE_CODEC = Codec.STRING.comapFlatMap(id -> {
        WeatherType type = WeatherType.fromId(id);
        return type != null ? DataResult.success(type) : DataResult.error(() -> "Unknown weather type: " + id);
    }, WeatherType::getId);

    @NotNull
    public static final Codec<WeatherSettings> CODEC = RecordCodecBuilder.create(i -> i.group(
            TYPE_CODEC.listOf().optionalFieldOf("types", List.of()).forGetter(WeatherSettings::getWeatherTypes),
            SineWaveSet.CODEC.optionalFieldOf("primaryWaves").forGetter(s -> Optional.ofNullable(s.primaryWaves)),
            SineWaveSet.CODEC.optionalFieldOf("secondaryWaves").forGetter(s -> Optional.ofNullable(s.secondaryWaves)),
            CloudLayerSource.CODEC.optionalFieldOf("clouds").forGetter(s -> Optional.ofNullable(s.cloudLayer)),
            Codec.FLOAT.optionalFieldOf("darkness").forGetter(s -> Optional.ofNullable(s.darkness)),
            Codec.FLOAT.optionalFieldOf("botViewDistance").forGetter(s -> Optional.ofNullable(s.botViewDistance)),
            Codec.BOOL.optionalFieldOf("hideSniperGlint", false).forGetter(WeatherSettings::isHideSniperGlint)
    ).apply(i, (types, primary, secondary, clouds, darkness, view, hideGlint) -> new WeatherSettings(
            types, primary.orElse(null), secondary.orElse(null), clouds.orElse(null), darkness.orElse(null), view.orElse(null), hideGlint)));

    private final @NotNull List<WeatherType> weatherTypes;
    private final @Nullable SineWaveSet primaryWaves;
    private final @Nullable SineWaveSet secondaryWaves;
    private final @Nullable CloudLayerSource cloudLayer;
    private final @Nullable Float darkness;
    private final @Nullable Float botViewDistance;
    private final boolean hideSniperGlint;

    public WeatherSettings(@NotNull List<WeatherType> weatherTypes, @Nullable SineWaveSet primaryWaves, @Nullable SineWaveSet secondaryWaves,
                           @Nullable CloudLayerSource cloudLayer, @Nullable Float darkness, @Nullable Float botViewDistance, boolean hideSniperGlint) {
        this.weatherTypes = List.copyOf(weatherTypes);
        this.primaryWaves = primaryWaves;
        this.secondaryWaves = secondaryWaves;
        this.cloudLayer = cloudLayer;
        this.darkness = darkness;
        this.botViewDistance = botViewDistance;
        this.hideSniperGlint = hideSniperGlint;
    }

    public @NotNull List<WeatherType> getWeatherTypes() {
        return this.weatherTypes;
    }

    public @Nullable SineWaveSet getPrimaryWaves() {
        return this.primaryWaves;
    }

    public @Nullable SineWaveSet getSecondaryWaves() {
        return this.secondaryWaves;
    }

    public @Nullable CloudLayerSource getCloudLayer() {
        return this.cloudLayer;
    }

    /** 0..1, or null for none. */
    public @Nullable Float getDarkness() {
        return this.darkness;
    }

    /** Blocks, or null for no limit. */
    public @Nullable Float getBotViewDistance() {
        return this.botViewDistance;
    }

    public boolean isHideSniperGlint() {
        return this.hideSniperGlint;
    }
}
