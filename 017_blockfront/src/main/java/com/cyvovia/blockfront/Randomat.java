/*
 * Base type for a round modifier. Subclasses get start, kill and end hooks with the game state,
 * level and the set of player UUIDs, and they supply translation keys for their name and
 * description.
 */
package com.cyvovia.blockfront;

import java.util.Set;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

import com.cyvovia.blockfront.common.player.GamePlayer;

public abstract class Randomat {
    /**
     * Built once per instance from a fresh random UUID, so two instances of the same subclass get
     * different keys.
     */
    private final String key = "ttt.randomat." + UUID.randomUUID();

    public abstract void onKill(@NotNull GameState2 gameState, @NotNull GamePlayer<?> player, @NotNull Level level, @NotNull Set<UUID> players);

    public abstract void onStart(@NotNull GameState2 gameState, @NotNull Player player, @NotNull Level level, @NotNull Set<UUID> players);

    public abstract void onEnd(@NotNull GameState2 gameState, @NotNull Level level, @NotNull Set<UUID> players);

    public abstract @NotNull String getName();

    public abstract @NotNull String getDescription();

    public @NotNull String getKey() {
        return this.key;
    }
}
