// Written minimally by the 017 items helper (GunDefinitions validates against it); 012 core extends it.
package com.cyvovia.blockfront;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A gun's damage over distance, read from gun_damage_configs/&lt;name&gt;.json and registered under bf:&lt;name&gt;:
 * the damage of the last point whose distance the shot has reached.
 */
public record GunDamageConfig(@NotNull List<Point> points) {

    public record Point(float distance, float damage) {
        public static final Codec<Point> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.FLOAT.fieldOf("distance").forGetter(Point::distance),
                Codec.FLOAT.fieldOf("damage").forGetter(Point::damage)
        ).apply(instance, Point::new));
    }

    public static final Codec<GunDamageConfig> CODEC = Point.CODEC.listOf().xmap(GunDamageConfig::new, GunDamageConfig::points);

    private static final Map<ResourceLocation, GunDamageConfig> REGISTRY = new Object2ObjectOpenHashMap<>();

    public static @Nullable GunDamageConfig find(@NotNull ResourceLocation id) {
        return REGISTRY.get(id);
    }

    public static void register(@NotNull ResourceLocation id, @NotNull GunDamageConfig config) {
        REGISTRY.put(id, config);
    }

    public static void clearAll() {
        REGISTRY.clear();
    }
}
