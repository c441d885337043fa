package com.cyvovia.blockfront;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The kinds of weather a map can show. The id is the lower-case constant name, e.g. "light_snow".
 */
public enum WeatherType {
    SNOW,
    LIGHT_SNOW,
    HEAVY_SNOW,
    FALLING_LEAVES,
    RAINSTORM,
    SANDSTORM,
    SANDY_FLOOR,
    SNOWY_FLOOR;

    @NotNull
    public String getId() {
        return this.name().toLowerCase(Locale.ROOT);
    }

    @Nullable
    public static WeatherType fromId(@NotNull String id) {
        for (WeatherType type : values()) {
            if (type.getId().equals(id)) {
                return type;
            }
        }
        return null;
    }
}
