package com.cyvovia.blockfront;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.floats.FloatFloatPair;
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
public record GunDamageConfig(@NotNull List<Point> points) implements ShotContext {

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

    // The damage of the last point whose distance the shot has reached (0 before the first), with that point's distance.
    @Override
    public @NotNull FloatFloatPair getMaxPenetration(float distance) {
        float damage = 0.0F;
        float at = 0.0F;
        for (Point point : points) {
            if (point.distance() > distance) break;
            damage = point.damage();
            at = point.distance();
        }
        return FloatFloatPair.of(damage, at);
    }

    @Override
    public @NotNull GunDamageConfig scaled(float factor) {
        return new GunDamageConfig(points.stream().map(p -> new Point(p.distance(), p.damage() * factor)).toList());
    }
}
