package com.cyvovia.blockfront.common.player;

import com.cyvovia.blockfront.Game;
import com.cyvovia.blockfront.MatchContext;
import com.cyvovia.blockfront.PlayerProfile;
import com.cyvovia.blockfront.Team;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds the per-player data of one side (server or client), created on first request.
 *
 * @param <G> the game type this context serves
 */
public abstract class PlayerContext<G> {
    @NotNull
    private final Map<UUID, PlayerData<?, ?, ?, ?>> players = new Object2ObjectOpenHashMap<>();

    /** The match this context serves, set when the match is made (none on the client). */
    @Nullable
    private MatchContext<?, ?, ?> match;

    public void bindMatch(@NotNull MatchContext<?, ?, ?> match) {
        this.match = match;
    }

    /** The player's team in the game they play, or null when they play none. */
    @Nullable
    public Team getTeam(@NotNull Player player) {
        Game<?, ?, ?> game = this.match != null ? this.match.getGame(player.getUUID()) : null;
        return game != null ? game.getTeamManager().getTeam(player.getUUID()) : null;
    }

    /**
     * Creates the data object for a player seen for the first time.
     */
    @NotNull
    protected abstract PlayerData<?, ?, ?, ?> createPlayerData(@NotNull UUID uuid);

    @NotNull
    public PlayerData<?, ?, ?, ?> getPlayerData(@NotNull UUID uuid) {
        return this.players.computeIfAbsent(uuid, this::createPlayerData);
    }

    @NotNull
    public PlayerData<?, ?, ?, ?> getPlayerData(@NotNull Player player) {
        return this.getPlayerData(player.getUUID());
    }

    @NotNull
    public PlayerData<?, ?, ?, ?> getPlayerState(@NotNull Player player) {
        return this.getPlayerData(player);
    }

    /** The player's cloud profile (the data the cloud keeps on them). */
    @NotNull
    public PlayerProfile getProfile(@NotNull Player player) {
        return PlayerDataManager.getProfile(player.getUUID());
    }

    /**
     * Drops the data of players who are no longer on the server.
     */
    public void onPlayerListChanged(@NotNull MatchContext<?, ?, ?> context, @NotNull Level level) {
        final MinecraftServer server = level.getServer();
        if (server != null) {
            this.players.keySet().removeIf(uuid -> server.getPlayerList().getPlayer(uuid) == null);
        }
    }
}
