package com.cyvovia.blockfront.common.player;

import com.cyvovia.blockfront.EnvironmentHelper;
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

    /** When each player's data was last asked for. */
    @NotNull
    private final Map<UUID, Long> lastAccess = new Object2ObjectOpenHashMap<>();
    /** Data of offline players unused this long (ms) is dropped; 0 keeps it until the player list changes. */
    private final long expiry;
    /** How often (ms) the expired data is looked for. */
    private final long interval;
    private long lastSweep;
    @Nullable
    private PlayerDataCacheLoader<?, ?> loader;

    protected PlayerContext() {
        this(0L, 0L);
    }

    protected PlayerContext(long expiry, long interval) {
        this.expiry = expiry;
        this.interval = interval;
    }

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

    /**
     * The loader that makes a new player's data; null makes it with {@link #createPlayerData}.
     */
    @Nullable
    protected PlayerDataCacheLoader<?, ?> createLoader() {
        return null;
    }

    /** Whether the player is on the server (the server side's answer; caches of other sides override it). */
    protected boolean isOnline(@NotNull UUID uuid) {
        final MinecraftServer server = EnvironmentHelper.getServer();
        return server != null && server.getPlayerList().getPlayer(uuid) != null;
    }

    protected boolean isPlayerOnline(@NotNull UUID uuid) {
        return this.isOnline(uuid);
    }

    @NotNull
    public PlayerData<?, ?, ?, ?> getPlayerData(@NotNull UUID uuid) {
        final long now = System.currentTimeMillis();
        if (this.expiry > 0L && now - this.lastSweep >= this.interval) {
            this.lastSweep = now;
            this.players.keySet().removeIf(id -> !id.equals(uuid) && !this.isPlayerOnline(id)
                    && now - this.lastAccess.getOrDefault(id, 0L) > this.expiry);
            this.lastAccess.keySet().retainAll(this.players.keySet());
        }
        this.lastAccess.put(uuid, now);
        return this.players.computeIfAbsent(uuid, this::load);
    }

    @NotNull
    private PlayerData<?, ?, ?, ?> load(@NotNull UUID uuid) {
        if (this.loader == null) {
            this.loader = this.createLoader();
        }
        return this.loader != null ? (PlayerData<?, ?, ?, ?>) this.loader.load(uuid) : this.createPlayerData(uuid);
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
            this.lastAccess.keySet().retainAll(this.players.keySet());
        }
    }
}
