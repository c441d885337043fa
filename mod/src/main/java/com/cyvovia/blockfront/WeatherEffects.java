/*
 * Maps each weather type to a constructor for its effect, filled once when the class loads. Each
 * create call builds a fresh effect, so state such as storm timers never carries over between
 * created instances.
 */
package com.cyvovia.blockfront;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WeatherEffects {
    @NotNull
    private static final Map<WeatherType, Supplier<WeatherEffect>> factories = new EnumMap<>(WeatherType.class);

    static {
        register(WeatherType.SNOW, SkyDustEffect::new);
        register(WeatherType.LIGHT_SNOW, LightSnowEffect::new);
        register(WeatherType.HEAVY_SNOW, SnowstormEffect::new);
        register(WeatherType.FALLING_LEAVES, FallingLeavesEffect::new);
        register(WeatherType.RAINSTORM, ThunderstormEffect::new);
        register(WeatherType.SANDSTORM, SandstormEffect::new);
        register(WeatherType.SANDY_FLOOR, GroundSparkleEffect::new);
        register(WeatherType.SNOWY_FLOOR, GroundDustEffect::new);
    }

    private static void register(@NotNull WeatherType type, @NotNull Supplier<WeatherEffect> factory) {
        // A second registration for the same type replaces the first.
        factories.put(type, factory);
    }

    @Nullable
    public static WeatherEffect create(@NotNull WeatherType type) {
        Supplier<WeatherEffect> factory = factories.get(type);
        // Types without a registration yield null, so callers must handle a missing effect.
        return factory == null ? null : factory.get();
    }

}
