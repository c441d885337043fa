/*
 * Keeps a two-way table between map effect type keys and their classes. It is filled once in the
 * static initializer and can be extended through register. The class-to-key direction supplies the
 * effectType string that CodecHolder.EFFECT_CODEC writes, so the keys here must match the keys of
 * CodecHolder's codec table. register adds only the name mapping, not a codec. Lookups in either
 * direction throw IllegalArgumentException for an unknown entry instead of returning null.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * This class handles the types of map-effects.
 */
public class MapEffectTypes {

    /**
     * Key-to-class direction, read by classForName and getTypeNames.
     */
    @NotNull
    private static final Map<String, Class<? extends MapEffect>> nameToClass = new Object2ObjectOpenHashMap<>();

    /**
     * Class-to-key direction, looked up by exact class, so a subclass of a registered type has no
     * name of its own.
     */
    @NotNull
    private static final Map<Class<? extends MapEffect>, String> classToName = new Object2ObjectOpenHashMap<>();

    static {
        register("fly_by", FlyByEffect.class);
        register("fly_by_entities", FlyByEntitiesEffect.class);
        register("mist", MistEffect.class);
        register("pathed_vehicle_entities", PathedVehicleEntitiesEffect.class);
        register("positioned_bombing_flash", BombingFlashEffect.class);
        register("positioned_bullet_tracer", BulletTracer2.class);
        register("positioned_timed_sound", TimedSoundMapEffect.class);
        register("positioned_particle", PositionedParticleEffect.class);
        register("positioned_rocket_barrage", PositionedRocketBarrageEffect.class);
        register("positioned_rocket", PositionedRocketEffect.class);
        register("sky_planes", SkyPlanes.class);
        register("surrender_paper", SurrenderPaper.class);
        register("watchlight", WatchlightEffect.class);
        register("positioned_artillery_gun", ArtilleryGunEffect.class);
        register("falling_artillery", ArtilleryMapEffect.class);
        register("random_explosion", RandomExplosionMapEffect.class);
        register("lightning", LightningEffect.class);
        register("positioned_looping_sound", PositionedLoopingSoundEffect.class);
        register("positioned_entity", EntitySpawner2.class);
        register("water_color", WaterColorEffect.class);
        register("shader", ShaderMapEffect.class);
        register("time", TimeEffect.class);
        register("sky_settings", SkySettings.class);
        register("weather", WeatherCycle.class);
        register("map_name", MapNameEffect.class);
        register("author", AuthorMapEffect.class);
        register("teams", Teams.class);
        register("music_set", MusicSetEffect.class);
        register("positioned_light_source", LightEffect.class);
        register("positioned_area_light_source", AreaLightEffect.class);
        register("positioned_spot_light_source", SpotLightMapEffect.class);
        register("positioned_vehicle", PositionedVehicleMapEffect.class);
        register("trigger_condition", ConditionalEffect.class);
    }

    /**
     * Registers a new map effect type.
     * @param key The map effect type's key.
     * @param section The class of the map effect type.
     */
    public static void register(@NotNull String key, @NotNull Class<? extends MapEffect> section) {
        // Both maps take plain puts. Registering a key again replaces its class, but the old class
        // keeps its entry in classToName. A class registered under two keys maps back only to the
        // last one, e.g. register("a", A) then register("b", A) makes nameForClass(A) return "b".
        nameToClass.put(key, section);
        classToName.put(section, key);
    }

    public static Class<?> classForName(@NotNull String name) {
        // Checking containsKey first makes an unknown key throw IllegalArgumentException with the
        // key in its message, instead of returning null.
        if (!nameToClass.containsKey(name)) throw new IllegalArgumentException("Invalid map-effect section type key: " + name);
        return nameToClass.get(name);
    }

    /**
     * EFFECT_CODEC calls this on every write. For example, nameForClass(MistEffect.class) gives
     * "mist", while any class not registered exactly throws IllegalArgumentException.
     */
    @SuppressWarnings({"SlowAbstractSetRemoveAll", "ResultOfMethodCallIgnored", "SuspiciousMethodCalls"})
    @NotNull
    public static String nameForClass(@NotNull Class<?> section) {
        final String name = classToName.get(section);
        if (name == null) throw new IllegalArgumentException("Invalid map-effect section type class: " + section);
        return name;
    }

    /**
     * Returns the set of all registered map-effect type keys.
     */
    @NotNull
    public static Set<String> getTypeNames() {
        // Returns a view of the map's keys, not a copy, so it reflects later register calls.
        return nameToClass.keySet();
    }
}
