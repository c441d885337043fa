package com.cyvovia.blockfront;

import com.mojang.serialization.Codec;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The cloud layers a weather entry shows; {@link CloudRenderer} keeps its meshes per source.
 * Two sources with the same layers are equal, so a shared sky is drawn once while blending.
 */
public record CloudLayerSource(@NotNull List<CloudLayer> layers) {
    @NotNull
    public static final Codec<CloudLayerSource> CODEC = CloudLayer.CODEC.listOf().xmap(CloudLayerSource::new, CloudLayerSource::layers);

    public @NotNull List<CloudLayer> getLayers() {
        return this.layers;
    }
}
