package com.cyvovia.blockfront;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import org.jetbrains.annotations.NotNull;

/**
 * How a game asset is stored in the "games" registry: the game's name, its type name (see
 * {@link GameAssetType#getName()}) and whether it is open.
 */
public record AssetData(@NotNull String name, @NotNull String type, boolean enabled) {
    @NotNull
    public static final Codec<AssetData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.STRING.fieldOf("name").forGetter(AssetData::name),
            Codec.STRING.fieldOf("type").forGetter(AssetData::type),
            Codec.BOOL.optionalFieldOf("enabled", true).forGetter(AssetData::enabled)
    ).apply(instance, AssetData::new));
}
