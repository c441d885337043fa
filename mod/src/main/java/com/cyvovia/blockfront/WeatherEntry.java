package com.cyvovia.blockfront;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One weather of a {@link WeatherCycle}: how likely it is picked and how long it lasts, its looped
 * sounds (around the listener and on the player, inside and outside), its fog, sky and light
 * colours (each only when set), its timed sound rules and its {@link WeatherSettings}. The
 * settings screen edits the fields in place.
 */
public class WeatherEntry {

    /** Where a sound rule may play: anywhere, only under cover, or only in the open. */
    public enum SoundPlacement {
        ANY, INTERIOR, EXTERIOR;

        static final Codec<SoundPlacement> CODEC = Codec.STRING.comapFlatMap(name -> {
            try {
                return DataResult.success(valueOf(name.toUpperCase(Locale.ROOT)));
            } catch (IllegalArgumentException e) {
                return DataResult.error(() -> "Unknown sound placement: " + name);
            }
        }, placement -> placement.name().toLowerCase(Locale.ROOT));
    }

    /** Plays an environment sound group every minTicks..maxTicks ticks, where the placement allows. */
    public static final class SoundRule {
        static final Codec<SoundRule> CODEC = RecordCodecBuilder.create(i -> i.group(
                ResourceLocation.CODEC.optionalFieldOf("sound").forGetter(r -> Optional.ofNullable(r.sound)),
                Codec.INT.fieldOf("minTicks").forGetter(SoundRule::getMinTicks),
                Codec.INT.fieldOf("maxTicks").forGetter(SoundRule::getMaxTicks),
                SoundPlacement.CODEC.optionalFieldOf("placement", SoundPlacement.ANY).forGetter(SoundRule::getPlacement)
        ).apply(i, (sound, min, max, placement) -> new SoundRule(sound.orElse(null), min, max, placement)));

        private final @Nullable ResourceLocation sound;
        private final int minTicks;
        private final int maxTicks;
        private final @NotNull SoundPlacement placement;

        public SoundRule(@Nullable ResourceLocation sound, int minTicks, int maxTicks, @NotNull SoundPlacement placement) {
            this.sound = sound;
            this.minTicks = minTicks;
            this.maxTicks = maxTicks;
            this.placement = placement;
        }

        /** The environment sound group played, by id. */
        public @Nullable ResourceLocation getSound() {
            return this.sound;
        }

        public int getMinTicks() {
            return this.minTicks;
        }

        public int getMaxTicks() {
            return this.maxTicks;
        }

        public @NotNull SoundPlacement getPlacement() {
            return this.placement;
        }
    }

    /** The four looped sounds, kept together in the data ("sounds"). */
    private record Sounds(Optional<ResourceLocation> interior, Optional<ResourceLocation> exterior,
                          Optional<ResourceLocation> playerInterior, Optional<ResourceLocation> playerExterior) {
        static final Codec<Sounds> CODEC = RecordCodecBuilder.create(i -> i.group(
                ResourceLocation.CODEC.optionalFieldOf("interior").forGetter(Sounds::interior),
                ResourceLocation.CODEC.optionalFieldOf("exterior").forGetter(Sounds::exterior),
                ResourceLocation.CODEC.optionalFieldOf("playerInterior").forGetter(Sounds::playerInterior),
                ResourceLocation.CODEC.optionalFieldOf("playerExterior").forGetter(Sounds::playerExterior)
        ).apply(i, Sounds::new));
    }

    /** Near and far fog density, set together. */
    private record FogDensity(float near, float far) {
        static final Codec<FogDensity> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.FLOAT.fieldOf("near").forGetter(FogDensity::near),
                Codec.FLOAT.fieldOf("far").forGetter(FogDensity::far)
        ).apply(i, FogDensity::new));
    }

    @NotNull
    public static final Codec<WeatherEntry> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.DOUBLE.optionalFieldOf("weight", 1.0).forGetter(e -> e.weight),
            Codec.INT.optionalFieldOf("minDuration", 6000).forGetter(e -> e.minDuration),
            Codec.INT.optionalFieldOf("maxDuration", 12000).forGetter(e -> e.maxDuration),
            Sounds.CODEC.optionalFieldOf("sounds").forGetter(WeatherEntry::sounds),
            Codec.INT.optionalFieldOf("fogColor").forGetter(e -> e.hasFogColor ? Optional.of(e.fogColor) : Optional.empty()),
            FogDensity.CODEC.optionalFieldOf("fogDensity").forGetter(e -> e.hasFogDensity ? Optional.of(new FogDensity(e.nearFogDensity, e.farFogDensity)) : Optional.empty()),
            Codec.INT.optionalFieldOf("skyColor").forGetter(e -> e.hasSkyColor ? Optional.of(e.skyColor) : Optional.empty()),
            Codec.INT.optionalFieldOf("lightColor").forGetter(e -> e.hasLightColor ? Optional.of(e.lightColor) : Optional.empty()),
            SoundRule.CODEC.listOf().optionalFieldOf("soundRules", List.of()).forGetter(e -> e.soundRules),
            WeatherSettings.CODEC.optionalFieldOf("settings").forGetter(e -> Optional.of(e.settings))
    ).apply(i, (weight, minDuration, maxDuration, sounds, fogColor, fogDensity, skyColor, lightColor, rules, settings) -> {
        WeatherEntry entry = new WeatherEntry();
        entry.weight = weight;
        entry.minDuration = minDuration;
        entry.maxDuration = maxDuration;
        sounds.ifPresent(s -> {
            entry.interiorSound = soundOf(s.interior());
            entry.exteriorSound = soundOf(s.exterior());
            entry.playerInteriorSound = soundOf(s.playerInterior());
            entry.playerExteriorSound = soundOf(s.playerExterior());
        });
        fogColor.ifPresent(color -> {
            entry.hasFogColor = true;
            entry.fogColor = color;
        });
        fogDensity.ifPresent(density -> {
            entry.hasFogDensity = true;
            entry.nearFogDensity = density.near();
            entry.farFogDensity = density.far();
        });
        skyColor.ifPresent(color -> {
            entry.hasSkyColor = true;
            entry.skyColor = color;
        });
        lightColor.ifPresent(color -> {
            entry.hasLightColor = true;
            entry.lightColor = color;
        });
        entry.soundRules.addAll(rules);
        settings.ifPresent(s -> entry.settings = s);
        return entry;
    }));

    @NotNull
    public WeatherSettings settings = new WeatherSettings(List.of(), null, null, null, null, null, false);
    public double weight = 1.0;
    public int minDuration = 6000;
    public int maxDuration = 12000;
    @NotNull
    public Supplier<SoundEvent> interiorSound = () -> null;
    @NotNull
    public Supplier<SoundEvent> exteriorSound = () -> null;
    @NotNull
    public Supplier<SoundEvent> playerInteriorSound = () -> null;
    @NotNull
    public Supplier<SoundEvent> playerExteriorSound = () -> null;
    public boolean hasFogColor;
    public int fogColor;
    public boolean hasFogDensity;
    public float nearFogDensity;
    public float farFogDensity;
    public boolean hasSkyColor;
    public int skyColor;
    public boolean hasLightColor;
    public int lightColor;
    @NotNull
    public final List<SoundRule> soundRules = new ObjectArrayList<>();

    /** A duration in minDuration..maxDuration ticks for a roll in 0..1 (a max below the min counts as the min). */
    public int rollDuration(double roll) {
        int max = Math.max(this.minDuration, this.maxDuration);
        return this.minDuration + Mth.floor((max - this.minDuration) * roll);
    }

    @NotNull
    private static Supplier<SoundEvent> soundOf(@NotNull Optional<ResourceLocation> id) {
        return id.isPresent() ? BlockRefs.soundSupplier(id.get()) : () -> null;
    }

    @NotNull
    private Optional<Sounds> sounds() {
        return Optional.of(new Sounds(locationOf(this.interiorSound), locationOf(this.exteriorSound),
                locationOf(this.playerInteriorSound), locationOf(this.playerExteriorSound)));
    }

    @NotNull
    private static Optional<ResourceLocation> locationOf(@NotNull Supplier<SoundEvent> sound) {
        SoundEvent event = sound.get();
        return event != null ? Optional.ofNullable(BlockRefs.toLocation(event)) : Optional.empty();
    }
}
