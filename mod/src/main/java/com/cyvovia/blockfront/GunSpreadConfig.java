package com.cyvovia.blockfront;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

/**
 * Spread multipliers of a gun by posture, read from gun_spread/configs/&lt;name&gt;.json and registered under bf:&lt;name&gt;.
 */
public record GunSpreadConfig(float idleMinSpread, float idleMaxSpread, float walkingMinSpread, float walkingMaxSpread,
                              float crawlingMinSpread, float crawlingMaxSpread, float jumpingSpread) {

    public static final Codec<GunSpreadConfig> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.FLOAT.fieldOf("idleMin").forGetter(GunSpreadConfig::idleMinSpread),
            Codec.FLOAT.fieldOf("idleMax").forGetter(GunSpreadConfig::idleMaxSpread),
            Codec.FLOAT.fieldOf("walkingMin").forGetter(GunSpreadConfig::walkingMinSpread),
            Codec.FLOAT.fieldOf("walkingMax").forGetter(GunSpreadConfig::walkingMaxSpread),
            Codec.FLOAT.fieldOf("crawlingMin").forGetter(GunSpreadConfig::crawlingMinSpread),
            Codec.FLOAT.fieldOf("crawlingMax").forGetter(GunSpreadConfig::crawlingMaxSpread),
            Codec.FLOAT.fieldOf("jumping").forGetter(GunSpreadConfig::jumpingSpread)
    ).apply(instance, GunSpreadConfig::new));

    // The local player's current spread scale, applied to every client shot's spread.
    public static float spreadScale = 1.0F;

    /** The config of an id with none registered: no posture changes the spread. */
    public static final GunSpreadConfig DEFAULT = new GunSpreadConfig(1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F);

    private static final Map<ResourceLocation, GunSpreadConfig> REGISTRY = new Object2ObjectOpenHashMap<>();

    /** The registered config, or {@link #DEFAULT} for an unknown id. */
    public static @NotNull GunSpreadConfig find(@NotNull ResourceLocation id) {
        return REGISTRY.getOrDefault(id, DEFAULT);
    }

    public static void register(@NotNull ResourceLocation id, @NotNull GunSpreadConfig config) {
        REGISTRY.put(id, config);
    }

    public static void clearAll() {
        REGISTRY.clear();
    }
}
