package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/**
 * Adds client-only entities (hit helpers, camera, corpses, falling debris, bolts) to the client
 * level with an id from the client-side range ({@link ParticleUtil#spawnEntity}). On a server level
 * nothing is added.
 */
public final class EffectHelper {

    private EffectHelper() {
    }

    public static void addClientEntity(@Nonnull Entity entity, @Nonnull Level level) {
        if (level instanceof ClientLevel clientLevel) {
            ParticleUtil.spawnEntity(entity, clientLevel);
        }
    }

    public static void apply(@Nonnull Entity entity, @Nonnull Level level) {
        addClientEntity(entity, level);
    }

    public static void applyDefaults(@Nonnull Entity entity, @Nonnull Level level) {
        addClientEntity(entity, level);
    }

    public static void addCorpse(@Nonnull Entity entity, @Nonnull Level level) {
        addClientEntity(entity, level);
    }

    public static void spawnBolt(@Nonnull Entity entity, @Nonnull Level level) {
        addClientEntity(entity, level);
    }
}
