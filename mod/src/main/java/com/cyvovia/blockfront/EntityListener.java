/*
 * Callbacks for InfectedEntity events: spawn in a level, death with match context and damage
 * source, use by a player, ticking on a server level, and hurt with an amount that returns a
 * boolean. getTeamSize supplies an integer, and onRespawn defaults to a no-op for
 * AlternateModelEntity.
 */
package com.cyvovia.blockfront;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

public interface EntityListener {

    void onSpawn(@NotNull InfectedEntity vehicle, @NotNull Level level);

    void onDeath(@NotNull MatchContext<?, ?, ?> context, @NotNull ServerLevel level, @NotNull InfectedEntity vehicle, @NotNull DamageSource source);

    void onUse(@NotNull InfectedEntity vehicle, @NotNull Player player);

    void onTick(@NotNull ServerLevel level, @NotNull InfectedEntity vehicle);

    boolean onHurt(@NotNull MatchContext<?, ?, ?> context, @NotNull InfectedEntity vehicle, @NotNull DamageSource source, float amount);

    int getTeamSize();

    /** A bot of the game came back (AlternateModelEntity.respawn); listeners that track bots override it. */
    default void onRespawn(@NotNull AlternateModelEntity entity) {
    }
}
