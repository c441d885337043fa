/*
 * Declares one callback run with the match context when a server player respawns.
 */
package com.cyvovia.blockfront;

import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.NotNull;

public interface RespawnListener {
    void onRespawn(@NotNull MatchContext<?, ?, ?> instance, @NotNull ServerPlayer player);
}
