/*
 * Declares two shot callbacks, each given the match context and a server player: one when a shot
 * is fired with a vector, one when a target is hit with the shooter's UUID and a vector.
 */
package com.cyvovia.blockfront;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public interface ProjectileListener {
    void onShoot(@NotNull MatchContext<?, ?, ?> game, @NotNull ServerPlayer player, @NotNull Vec3 t);
    void onTargetHit(@NotNull MatchContext<?, ?, ?> game, @NotNull ServerPlayer player, @NotNull UUID shooterId, @NotNull Vec3 hitPlayer);
}
