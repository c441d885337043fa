/*
 * Holds the registry key for the bullet damage type and resolves damage type keys to holders
 * through a level's registry access.
 */
package com.cyvovia.blockfront;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

public final class DamageTypes {

    @NotNull
    public static final ResourceKey<DamageType> BULLET = ResourceKey.create(Registries.DAMAGE_TYPE, ModLocations.create("bullet"));

    private DamageTypes() {
    }

    public static @NotNull Holder<DamageType> getHolder(final @NotNull Level level,
                                                        final @NotNull ResourceKey<DamageType> damageTypeKey) {
        // Throws instead of returning null if the registry or key is absent, so callers must pass
        // a registered key.
        return level.registryAccess().registryOrThrow(Registries.DAMAGE_TYPE).getHolderOrThrow(damageTypeKey);
    }
}
