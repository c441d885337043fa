package com.cyvovia.blockfront;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

/** {@link ResourceLocations} under the name the damage types use: {@code create} is a "bf" location. */
public final class ModLocations extends ResourceLocations {
    private ModLocations() {
    }

    @NotNull
    public static ResourceLocation create(@NotNull String path) {
        return bfLocation(path);
    }
}
