/*
 * Defines the hooks every random event implements: a start hook that receives the player who
 * triggered it, a per-tick hook that also gets player data, an end hook, and translation keys for
 * name and description.
 */
package com.cyvovia.blockfront;

import java.util.Set;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

import com.cyvovia.blockfront.common.player.PlayerContext;

public abstract class Randomat {

    /**
     * Built from a fresh random UUID per instance, so two instances of the same subclass still get
     * different ids.
     */
    private final String randomId = "ttt.randomat." + UUID.randomUUID();

    public abstract void onTick(@NotNull RandomatContext randomatContextIn, @NotNull PlayerContext<?> playerContext, @NotNull Level level, @NotNull Set<UUID> activePlayers);

    public abstract void onStart(@NotNull RandomatContext randomatContextIn, @NotNull Player randomatPlayer, @NotNull Level level, @NotNull Set<UUID> activePlayersIn);

    public abstract void onEnd(@NotNull RandomatContext randomatContextIn, @NotNull Level level, @NotNull Set<UUID> activePlayers);

    @NotNull
    public abstract String getName();

    @NotNull
    public abstract String getDescription();

    @NotNull
    public String getRandomId() {
        return this.randomId;
    }
}
