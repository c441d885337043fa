/*
 * Declares a single test that accepts or rejects a server player.
 */
package com.cyvovia.blockfront;

import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.NotNull;

public interface PlayerPredicate {
    boolean matchesPlayer(@NotNull ServerPlayer entity);
}
