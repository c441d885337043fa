package com.cyvovia.blockfront;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

/**
 * One textured cloud layer drawn by {@link CloudRenderer}: its tint, tile scale, drift speed,
 * height above the level's cloud height and opacity.
 */
public record CloudLayer(@NotNull ResourceLocation texture, int color, float scale, float speed, float heightOffset, float opacity) {
    @NotNull
    public static final Codec<CloudLayer> CODEC = RecordCodecBuilder.create(i -> i.group(
            ResourceLocation.CODEC.fieldOf("texture").forGetter(CloudLayer::texture),
            Codec.INT.optionalFieldOf("color", 0xFFFFFF).forGetter(CloudLayer::color),
            Codec.FLOAT.optionalFieldOf("scale", 1.0F).forGetter(CloudLayer::scale),
            Codec.FLOAT.optionalFieldOf("speed", 1.0F).forGetter(CloudLayer::speed),
            Codec.FLOAT.optionalFieldOf("heightOffset", 0.0F).forGetter(CloudLayer::heightOffset),
            Codec.FLOAT.optionalFieldOf("opacity", 1.0F).forGetter(CloudLayer::opacity)
    ).apply(i, CloudLayer::new));

    public @NotNull ResourceLocation getTexture() {
        return this.texture;
    }

    public int getColor() {
        return this.color;
    }

    public float getScale() {
        return this.scale;
    }

    public float getSpeed() {
        return this.speed;
    }

    public float getHeightOffset() {
        return this.heightOffset;
    }

    public float getOpacity() {
        return this.opacity;
    }
}
