package com.cyvovia.blockfront;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

/** The mod's damage types under the name the weapon damage sources use; they are those of {@link DamageTypes}. */
public final class ModDamageTypes {
    @NotNull
    public static final ResourceKey<DamageType> BULLET = DamageTypes.BULLET;

    private ModDamageTypes() {
    }

    public static @NotNull Holder<DamageType> getHolder(@NotNull Level level, @NotNull ResourceKey<DamageType> key) {
        return DamageTypes.getHolder(level, key);
    }
}
