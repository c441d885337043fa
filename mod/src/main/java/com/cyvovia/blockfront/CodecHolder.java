/*
 * Holds the codecs that read and write the mod's data: vectors, boxes, sound references,
 * integer-or-hex colors and the polymorphic map effect format. A map effect is written as an
 * object whose "effectType" string selects one of the per-type codecs registered in the static
 * block. Each of those codecs is wrapped by mapEffectCodec, which adds the fields common to all
 * effects. The type name for writing comes from MapEffectTypes, while the codec comes from
 * codecsByName, so each type needs the same key in both tables. STREAM_CODEC reuses the same
 * format for network buffers.
 */
package com.cyvovia.blockfront;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public final class CodecHolder {

    private CodecHolder() {
    }

    /**
     * Writes a Vec3 as an object with three required double fields, e.g. {"x": 1.5, "y": 64.0,
     * "z": -3.0}.
     */
    @NotNull
    public static final Codec<Vec3> VEC3_CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                    Codec.DOUBLE.fieldOf("x").forGetter(vec -> vec.x),
                    Codec.DOUBLE.fieldOf("y").forGetter(vec -> vec.y),
                    Codec.DOUBLE.fieldOf("z").forGetter(vec -> vec.z)
            ).apply(instance, (x, y, z) -> new Vec3(x, y, z))
    );

    /**
     * Same shape as VEC3_CODEC, but with float x and y fields and no z.
     */
    @NotNull
    public static final Codec<Vec2> VEC2_CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                    Codec.FLOAT.fieldOf("x").forGetter(vec -> vec.x),
                    Codec.FLOAT.fieldOf("y").forGetter(vec -> vec.y)
            ).apply(instance, Vec2::new)
    );

    /**
     * Stores a box as two nested VEC3_CODEC objects, min and max, built from the box's minimum and
     * maximum corners on encode.
     */
    @NotNull
    public static final Codec<AABB> AABB_CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                    VEC3_CODEC.fieldOf("min").forGetter(aabb -> new Vec3(aabb.minX, aabb.minY, aabb.minZ)),
                    VEC3_CODEC.fieldOf("max").forGetter(aabb -> new Vec3(aabb.maxX, aabb.maxY, aabb.maxZ))
            ).apply(instance, AABB::new)
    );

    /// A codec that serialises a [Supplier] of a [SoundEvent] to / from its registry key string.
    ///
    /// Decoding looks the key up via [BlockRefs#getSupplier].
    /// Encoding calls [Supplier#get] to get the [SoundEvent] instance, then looks up its key
    /// via [BlockRefs#getKey]; an error result is returned if the sound is null or not registered.
    @NotNull
    public static final Codec<Supplier<SoundEvent>> SOUND_CODEC = Codec.STRING.flatXmap(key -> {
        // A key that BlockRefs cannot resolve becomes an error result naming that key, rather than
        // a supplier that yields nothing.
        final Supplier<SoundEvent> value = BlockRefs.getSupplier(key);
        return value != null
                ? DataResult.success(value)
                : DataResult.error(() -> "Unknown sound event key: " + key);
    }, supplier -> {
        // Encoding calls the supplier, so the key lookup happens at write time. Both a null sound
        // and an unregistered one end as error results rather than exceptions.
        final SoundEvent sound = supplier.get();
        if (sound == null) return DataResult.error(() -> "Sound supplier resolved to null");
        final String key = BlockRefs.getKey(sound);
        return key != null
                ? DataResult.success(key)
                : DataResult.error(() -> "Sound event is not registered: " + sound);
    });

    /// Accepts either an integer literal (`255`) or a hex-string color (`"#FF0000"`, `"FF0000"`).
    /// Always encodes as a plain integer.
    @NotNull
    public static final Codec<Integer> INT_OR_HEX_CODEC =
            Codec.either(Codec.INT, Codec.STRING).comapFlatMap(
                    either -> {
                        // Codec.either tries INT first, so 255 decodes directly and only a string
                        // reaches parseHexInt. The NumberFormatException it may throw is turned
                        // into an error result here.
                        try {
                            return DataResult.success(either.map(i -> i, CodecHolder::parseHexInt));
                        } catch (final NumberFormatException e) {
                            return DataResult.<Integer>error(() -> "Invalid hex color: " + e.getMessage());
                        }
                    },
                    Either::left);

    /**
     * Drops one leading '#' and parses the rest as base 16 into a long, then keeps the low 32
     * bits. "#FF0000" gives 16711680, while "FFFFFFFF" gives 4294967295 as a long and -1 after the
     * cast, so eight-digit values with a high first byte come out negative. An empty or non-hex
     * remainder throws NumberFormatException.
     */
    @SuppressWarnings("UnnecessaryUnicodeEscape")
    private static int parseHexInt(final @NotNull String hex) {
        final String cleaned = hex.startsWith("\u0023") ? hex.substring(1) : hex;
        return (int) Long.parseLong(cleaned, 16);
    }

    /**
     * A hash map that contains the codec for each map effect type key.
     */
    @SuppressWarnings("rawtypes")
    @NotNull
    private static final Map<String, MapCodec<? extends MapEffect>> codecsByName = new Object2ObjectOpenHashMap<>();

    static {
        // EFFECT_CODEC writes the effectType string that MapEffectTypes gives for a class and then
        // looks that string up in this map. So each key here must equal the one MapEffectTypes
        // registers for the same class.
        codecsByName.put("fly_by", mapEffectCodec(FlyByEffect.CODEC));
        codecsByName.put("fly_by_entities", mapEffectCodec(FlyByEntitiesEffect.CODEC));
        codecsByName.put("mist", mapEffectCodec(MistEffect.CODEC));
        codecsByName.put("pathed_vehicle_entities", mapEffectCodec(PathedVehicleEntitiesEffect.CODEC));
        codecsByName.put("positioned_bombing_flash", mapEffectCodec(BombingFlashEffect.CODEC));
        codecsByName.put("positioned_bullet_tracer", mapEffectCodec(BulletTracer2.CODEC));
        codecsByName.put("positioned_timed_sound", mapEffectCodec(TimedSoundMapEffect.CODEC));
        codecsByName.put("positioned_particle", mapEffectCodec(PositionedParticleEffect.CODEC));
        codecsByName.put("positioned_rocket_barrage", mapEffectCodec(PositionedRocketBarrageEffect.CODEC));
        codecsByName.put("positioned_rocket", mapEffectCodec(PositionedRocketEffect.CODEC));
        codecsByName.put("sky_planes", mapEffectCodec(SkyPlanes.CODEC));
        codecsByName.put("surrender_paper", mapEffectCodec(SurrenderPaper.CODEC));
        codecsByName.put("watchlight", mapEffectCodec(WatchlightEffect.CODEC));
        codecsByName.put("positioned_artillery_gun", mapEffectCodec(ArtilleryGunEffect.CODEC));
        codecsByName.put("falling_artillery", mapEffectCodec(ArtilleryMapEffect.CODEC));
        codecsByName.put("random_explosion", mapEffectCodec(RandomExplosionMapEffect.CODEC));
        codecsByName.put("lightning", mapEffectCodec(LightningEffect.CODEC));
        codecsByName.put("positioned_looping_sound", mapEffectCodec(PositionedLoopingSoundEffect.CODEC));
        codecsByName.put("positioned_entity", mapEffectCodec(EntitySpawner2.CODEC));
        codecsByName.put("water_color", mapEffectCodec(WaterColorEffect.CODEC));
        codecsByName.put("shader", mapEffectCodec(ShaderMapEffect.CODEC));
        codecsByName.put("time", mapEffectCodec(TimeEffect.CODEC));
        codecsByName.put("sky_settings", mapEffectCodec(SkySettings.CODEC));
        codecsByName.put("weather", mapEffectCodec(WeatherCycle.CODEC));
        codecsByName.put("map_name", mapEffectCodec(MapNameEffect.CODEC));
        codecsByName.put("author", mapEffectCodec(AuthorMapEffect.CODEC));
        codecsByName.put("teams", mapEffectCodec(Teams.CODEC));
        codecsByName.put("music_set", mapEffectCodec(MusicSetEffect.CODEC));
        codecsByName.put("positioned_light_source", mapEffectCodec(LightEffect.CODEC));
        codecsByName.put("positioned_area_light_source", mapEffectCodec(AreaLightEffect.CODEC));
        codecsByName.put("positioned_spot_light_source", mapEffectCodec(SpotLightMapEffect.CODEC));
        codecsByName.put("positioned_vehicle", mapEffectCodec(PositionedVehicleMapEffect.CODEC));
        codecsByName.put("trigger_condition", mapEffectCodec(ConditionalEffect.CODEC));
    }

    /// Wraps the codec of a given [MapEffect].
    ///
    /// Adds the optional fields common to all map effects (uuid, effectId,
    /// defaultEnabled, position) next to the effect-specific fields of the given codec.
    /// A missing uuid is replaced by a random one, and the enabled state is set from
    /// defaultEnabled on load.
    private static <T extends MapEffect> @NotNull MapCodec<T> mapEffectCodec(final @NotNull MapCodec<T> dataCodec) {
        // The wrapped codec supplies the effect object, and its getter passes the effect itself on
        // encode. The apply step then sets the common fields on that same object and returns it. A
        // missing defaultEnabled reads as true and a missing position as Vec3.ZERO, and effectId
        // is left out when it is null.
        return RecordCodecBuilder.mapCodec(inst -> inst.group(
                UUIDUtil.STRING_CODEC.optionalFieldOf("uuid").forGetter(effect -> Optional.of(effect.uniqueId)),
                Codec.STRING.optionalFieldOf("effectId").forGetter(effect -> Optional.ofNullable(effect.effectId)),
                Codec.BOOL.optionalFieldOf("defaultEnabled", true).forGetter(effect -> effect.enabledByDefault),
                CodecHolder.VEC3_CODEC.optionalFieldOf("position", Vec3.ZERO).forGetter(effect -> effect.position),
                dataCodec.forGetter(effect -> effect)
        ).apply(inst, (uuidOpt, effectIdOpt, defaultEnabled, pos, effect) -> {
            // An effect stored without a uuid gets a new random one on every load, so its id
            // differs from one load to the next.
            effect.uniqueId = uuidOpt.orElseGet(UUID::randomUUID);
            effect.effectId = effectIdOpt.orElse(null);
            effect.enabledByDefault = defaultEnabled;
            // enabled is not among the written fields, so every decode resets it to
            // defaultEnabled.
            effect.enabled = defaultEnabled;
            effect.position = pos;
            return effect;
        }));
    }

    /**
     * The main map effect codec, dispatching on the "effectType" key.
     */
    @NotNull
    public static final Codec<MapEffect> EFFECT_CODEC = Codec.STRING.partialDispatch(
            "effectType",
            e -> DataResult.success(MapEffectTypes.nameForClass(e.getClass())),
            name -> {
                // An unknown name returns an error result.
                final MapCodec<? extends MapEffect> c = codecsByName.get(name);
                // An unknown effectType is returned as an error rather than thrown, so whoever
                // runs the codec decides how to fail. On the writing side, nameForClass looks up
                // the exact runtime class and throws IllegalArgumentException for an unregistered
                // one.
                if (c == null) {
                    return DataResult.error(() -> "No codec registered for map effect type: " + name);
                }
                return DataResult.success(c);
            }
    );

    /**
     * Sends an effect over the network by running EFFECT_CODEC through NBT, so packets carry the
     * same effectType dispatch and common fields as the file form.
     */
    @NotNull
    public static final StreamCodec<ByteBuf, MapEffect> STREAM_CODEC = ByteBufCodecs.fromCodecTrusted(EFFECT_CODEC);
}
