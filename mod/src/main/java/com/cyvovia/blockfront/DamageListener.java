/*
 * Declares lifecycle hooks for a damage target: spawning in a level, being damaged with a source,
 * being picked up by a player, and ticking on the server level. shouldCancelDamage lets an
 * implementer veto a hit from its source and float amount.
 */
package com.cyvovia.blockfront;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

public interface DamageListener {
    void onSpawn(@NotNull DamageTarget entity, @NotNull Level level);
    void onDamaged(@NotNull GameManager<?, ?, ?> instance, @NotNull ServerLevel level, @NotNull DamageTarget entity, @NotNull DamageSource source);
    void onPickup(@NotNull DamageTarget entity, @NotNull Player player);
    void onTick(@NotNull ServerLevel level, @NotNull DamageTarget entity);

    boolean shouldCancelDamage(@NotNull GameManager<?, ?, ?> instance, @NotNull DamageTarget entity, @NotNull DamageSource damageSource, float amount);

    /**
     * Reports a cooldown as a plain integer; the unit is left to callers.
     */
    int getCooldown();
}
