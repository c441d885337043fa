/*
 * Callbacks an implementation receives for AlternateModelEntity instances: a level tick, spawning,
 * death with its damage source, pickup by a player and respawn. It also answers where an entity
 * spawns, whether a damage source is ignored, and a score derived from PlayerStats.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public interface EntityListener {
    void onLevelTick(@Nonnull Level world);
    void onSpawn(@Nonnull AlternateModelEntity entity, @Nonnull Level world);
    void onDeath(@Nonnull AlternateModelEntity entity, @Nonnull DamageSource source);
    void onPickup(@Nonnull AlternateModelEntity entity, @Nonnull Player player);
    void onRespawn(@Nonnull AlternateModelEntity entity);
    Vec3 getSpawnPosition(@Nonnull AlternateModelEntity entity);
    boolean shouldIgnoreDamage(@Nonnull AlternateModelEntity entity, @Nonnull DamageSource source);
    int getScore(@Nonnull PlayerStats stats);
}
