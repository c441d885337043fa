package com.cyvovia.blockfront;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;

import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

/**
 * DFU-serializable simple reload configuration defined by specifying
 * the reload time and optional empty reload time.
 */
public class SimpleReloadConfig extends ReloadConfig {

    @NotNull
    public static final String TYPE = "simple";

    /**
     * emptyTime is written only when enabled, so the -1 placeholder is never serialized. Absent
     * emptyTime decodes to the single-time constructor, which keeps the flag across a round trip.
     */
    @NotNull
    public static final MapCodec<SimpleReloadConfig> CODEC5 = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.FLOAT.fieldOf("time").forGetter(config -> config.time),
            Codec.FLOAT.optionalFieldOf("emptyTime").forGetter(config ->
                    config.emptyTimeEnabled ? Optional.of(config.emptyTime) : Optional.empty()
            )
    ).apply(instance, (time, emptyTime) -> emptyTime
            .map(value -> new SimpleReloadConfig(time, value))
            .orElseGet(() -> new SimpleReloadConfig(time))
    ));

    private final float time;
    private final float emptyTime;
    private final boolean emptyTimeEnabled;

    /**
     * Creates a simple reload configuration with only a combined reload time.
     *
     * @param time the default reload time in seconds
     */
    public SimpleReloadConfig(float time) {
        // The -1 placeholder is never read, because both uses check emptyTimeEnabled first.
        this(time, -1f, false);
    }

    /**
     * Creates a simple reload configuration with separate reload times.
     *
     * @param time      the default reload time in seconds
     * @param emptyTime the empty reload time in seconds
     */
    public SimpleReloadConfig(float time, float emptyTime) {
        // Any value enables the empty reload, including 0.
        this(time, emptyTime, true);
    }

    private SimpleReloadConfig(float time, float emptyTime, boolean emptyTimeEnabled) {
        this.time = time;
        this.emptyTime = emptyTime;
        this.emptyTimeEnabled = emptyTimeEnabled;
    }

    @Override
    @NotNull
    public String getType() {
        return TYPE;
    }

    @Override
    public void addAnimations(
            @NotNull GunItem gun,
            @NotNull ItemStack stack,
            int remainingAmmo,
            int remainingReserve,
            @NotNull List<String> animations
    ) {
        // Ammo of zero or below counts as empty. Without an empty time the key is always "reload",
        // and "idle" always follows it.
        final var key = this.emptyTimeEnabled && remainingAmmo <= 0
                ? "reload_empty"
                : "reload";
        animations.add(key);
        animations.add("idle");
    }

    @Override
    public float getReloadTicks(
            @NotNull GunItem gun,
            @NotNull ItemStack stack,
            int remainingAmmo,
            int remainingReserve
    ) {
        float time = this.emptyTimeEnabled && remainingAmmo <= 0
                ? this.emptyTime
                : this.time;
        // Converts seconds to ticks at 20 per second. For example, time 2.5 gives 50 ticks, and
        // emptyTime 3 with no ammo gives 60.
        return time * 20f;
    }

    @Override
    public boolean hasEmptyTime() {
        return this.emptyTimeEnabled;
    }
}
