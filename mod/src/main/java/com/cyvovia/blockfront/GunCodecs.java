/*
 * Holds named-preset codecs for gun fields, each made by handing CodecHelper.presetCodec a
 * string-keyed preset map from buildMap together with the base codec for the value type. The maps
 * cover spread, aiming speed, range, attachment timing, scopes, flash lights, impact effects, fire
 * sounds and model ids. Key names such as "pistol" recur across maps, but each map is separate, so
 * one key means a different value in each field. All fields are static finals set during class
 * initialization, so a bad argument list in any buildMap call fails the whole class.
 */
package com.cyvovia.blockfront;

import com.mojang.serialization.Codec;

import it.unimi.dsi.fastutil.objects.Object2ObjectLinkedOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectMaps;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

/**
 * Named-preset codecs for {@link GunDefinition} fields. Each preset maps a file key (e.g. "pistol")
 * to a value.
 */
public final class GunCodecs {

    // Class-based scalars.

    /**
     * Float preset keyed by gun class.
     */
    @NotNull
    public static final Codec<Float> spreadByClass = CodecHelper.presetCodec(buildMap(
            "pistol", 0.025f, "smg", 0.05f, "carbine", 0.1f, "rifle", 0.15f, "shotgun", 0.2f,
            "lmg", 0.25f, "flamethrower", 0.3f, "mg", 0.35f, "at", 0.4f, "rocket", 0.5f), Codec.FLOAT);

    /**
     * Float preset keyed by gun class, with a "default" entry.
     */
    @NotNull
    public static final Codec<Float> adsSpeedByClass = CodecHelper.presetCodec(buildMap(
            "pistol", 0.4f, "revolver", 0.35f, "smg", 0.3f, "rifle", 0.25f, "lmg", 0.2f,
            "mg", 0.15f, "at", 0.1f, "default", 0.3f), Codec.FLOAT);

    /**
     * Per-gun base effective range (blocks), keyed by class.
     */
    @NotNull
    public static final Codec<Float> rangeByClass = CodecHelper.presetCodec(buildMap(
            "pistol", 8f, "smg", 8f, "carbine", 10f, "rifle", 10f, "shotgun", 10f,
            "lmg", 12f, "flamethrower", 12f, "mg", 14f, "at", 16f, "rocket", 16f), Codec.FLOAT);

    /**
     * Attachment presets, keyed by gun class.
     */
    @NotNull
    public static final Codec<AttachmentType> attachmentCodec =
            CodecHelper.presetCodec(buildMap("none", TimingPresets.NONE, "pistol", TimingPresets.SHORT, "revolver", TimingPresets.MEDIUM, "rifle", TimingPresets.MEDIUM_ALT,
                    "carbine", TimingPresets.LONG_SHORT, "smg", TimingPresets.LONG_SLOW, "lmg", TimingPresets.LONGER, "mg", TimingPresets.LONGEST,
                    "shotgun", TimingPresets.DELAYED, "anti_tank_rifle", TimingPresets.DELAYED_LONG, "rocket_launcher", TimingPresets.EXTENDED),
                    AttachmentType.CODEC);

    // Preset codecs.

    /**
     * Scope presets.
     */
    @NotNull
    public static final Codec<ScopeType> scopeCodec =
            CodecHelper.presetCodec(buildMap("none", ScopeKind.NONE, "scoped_rifle", ScopeKind.SCOPED_RIFLE, "anti_tank_rifle", ScopeKind.ANTI_TANK_RIFLE),
                    ScopeType.CODEC);

    /**
     * Flash light presets.
     */
    @NotNull
    public static final Codec<FlashLight> flashLightCodec =
            CodecHelper.presetCodec(buildMap("default", FlashLightPresets.DEFAULT, "mg", FlashLightPresets.RATE_LIMITED), FlashLight.CODEC);

    /**
     * Impact effect presets.
     */
    @NotNull
    public static final Codec<ImpactEffect> impactEffectCodec =
            CodecHelper.presetCodec(buildMap("default", ImpactEffectPresets.DEFAULT, "mg", ImpactEffectPresets.FLASH_VARIANT), ImpactEffect.CODEC);

    /**
     * Fire-sound presets.
     */
    @NotNull
    public static final Codec<FireSoundKind> soundSetCodec =
            CodecHelper.presetCodec(buildMap(
                    "pistol", FireSoundKind.PISTOL,
                    "pistol_rapid", FireSoundKind.PISTOL_RAPID,
                    "revolver", FireSoundKind.REVOLVER,
                    "rifle", FireSoundKind.RIFLE,
                    "carbine", FireSoundKind.CARBINE,
                    "smg", FireSoundKind.SMG,
                    "rocket_launcher", FireSoundKind.ROCKET_LAUNCHER,
                    "at", FireSoundKind.AT,
                    "dry_fire_light", FireSoundKind.DRY_FIRE_LIGHT,
                    "dry_fire", FireSoundKind.DRY_FIRE,
                    "dry_fire_heavy", FireSoundKind.DRY_FIRE_HEAVY),
                    FireSoundKind.CODEC);

    /**
     * Model-id presets keyed by class name; every entry comes from WeaponIds except
     * "pistol_rapid", which is built directly with ResourceLocations.bfLocation.
     */
    @NotNull
    public static final Codec<ResourceLocation> modelCodec =
            CodecHelper.presetCodec(buildMap(
                    "default", WeaponIds.DEFAULT,
                    "smg", WeaponIds.SMG,
                    "smg_rapid", WeaponIds.SMG_RAPID,
                    "rifle", WeaponIds.RIFLE,
                    "carbine", WeaponIds.CARBINE,
                    "mg", WeaponIds.MG,
                    "mg_rapid", WeaponIds.MG_RAPID,
                    "lmg", WeaponIds.LMG,
                    "rocket", WeaponIds.ROCKET,
                    "at", WeaponIds.AT,
                    "shotgun", WeaponIds.SHOTGUN,
                    "pistol", WeaponIds.PISTOL,
                    "pistol_rapid", ResourceLocations.bfLocation("pistol_rapid"),
                    "revolver", WeaponIds.REVOLVER),
                    ResourceLocation.CODEC);

    /**
     * The class only exposes static codecs, and the private constructor keeps it from being
     * instantiated elsewhere.
     */
    private GunCodecs() {}

    /**
     * Builds an insertion-ordered, unmodifiable name->value map from a flat key-value varargs list.
     */
    @NotNull
    private static <T> Map<String, T> buildMap(@NotNull Object... keyValuePairs) {
        // Capacity is the pair count, e.g. 20 arguments give 10. Arguments must alternate key then
        // value in an even number; with an odd count, the last read at i + 1 throws
        // ArrayIndexOutOfBoundsException. The linked map keeps insertion order, so iteration
        // follows the argument order.
        var map = new Object2ObjectLinkedOpenHashMap<String, T>(keyValuePairs.length / 2);
        // Steps by two: i indexes a key and i + 1 its value; in the spread map the pair at i = 2
        // is "smg" with 0.05f.
        for (int i = 0; i < keyValuePairs.length; i += 2) {
            // A non-String key throws ClassCastException during class initialization, while the
            // cast to T is unchecked and not verified here. A repeated key overwrites the earlier
            // value but keeps its first position.
            map.put((String) keyValuePairs[i], (T) keyValuePairs[i + 1]);
        }
        // Returned as a read-only view, so users of the map cannot add, replace or remove presets
        // through it.
        return Object2ObjectMaps.unmodifiable(map);
    }
}
