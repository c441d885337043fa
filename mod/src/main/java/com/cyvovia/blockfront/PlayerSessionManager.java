/*
 * Tracks one PlayerSession per player UUID in a hash map, creating sessions on first lookup and
 * dropping them on removal. Each game event passed to onEvent ticks every stored session by
 * calling its onUpdate.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.Object2ObjectMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.NotNull;

public class PlayerSessionManager extends GameStateHandler {

    @NotNull
    private final Object2ObjectMap<UUID, PlayerSession> playerSessions;

    public PlayerSessionManager() {
        this.playerSessions = new Object2ObjectOpenHashMap<>();
    }

    @Nullable
    public PlayerSession getOrCreateSession(@NotNull ServerPlayer player) {
        UUID playerId = player.getUUID();

        // Get or create session for the player
        if (!this.playerSessions.containsKey(playerId)) {
            // A session is created only when none exists for this UUID, so repeat calls for the
            // same player return the same instance.
            this.playerSessions.put(playerId, new PlayerSession(player));
        }

        return this.playerSessions.get(playerId);
    }

    public void removeSession(@NotNull UUID playerId) {
        this.playerSessions.remove(playerId);
    }

    protected void tickAllSessions(@NotNull ActiveGameState ignored) {
        this.playerSessions.values().forEach(PlayerSession::onUpdate);
    }

    @Override
    protected void onEvent(@NotNull GameHost game) {
        // The cast requires the host to be an ActiveGameState; any other host type throws
        // ClassCastException.
        this.tickAllSessions((ActiveGameState) game);
    }

}
