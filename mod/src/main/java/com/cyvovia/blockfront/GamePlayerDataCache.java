package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerContext;
import com.cyvovia.blockfront.common.player.PlayerDataCacheLoader;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;

/**
 * Cache of per-player GamePlayerData; expiry and check interval come from GameConfig.
 */
public class GamePlayerDataCache extends PlayerContext<GamePlayerData> {

    public GamePlayerDataCache() {
        super(GameConfig.PLAYER_CACHE_EXPIRY, GameConfig.PLAYER_CACHE_INTERVAL);
    }

    /**
     * Checks whether a player with the specified UUID is currently online.
     *
     * @param playerUUID the UUID of the player to check
     * @return true if the server's player list holds a player with this UUID; false otherwise
     */
    @Override
    protected boolean isOnline(@NotNull UUID playerUUID) {
        MinecraftServer server = EnvironmentHelper.getServer();
        // Checked only with assertions enabled. Otherwise a null server fails on the next line
        // with a NullPointerException.
        assert server != null : "Minecraft Server instance is null!";
        return server.getPlayerList().getPlayer(playerUUID) != null;
    }

    /**
     * Creates and returns a new instance of {@link GamePlayerDataCacheLoader}.
     *
     * @return a new instance of {@link GamePlayerDataCacheLoader}.
     */
    @NotNull
    @Override
    protected PlayerDataCacheLoader<GamePlayerData, ?> createLoader() {
        return new GamePlayerDataCacheLoader(this);
    }

    /** The cached data of the player; this cache makes only game player data. */
    @NotNull
    @Override
    public GamePlayerData getPlayerData(@NotNull UUID uuid) {
        return (GamePlayerData) super.getPlayerData(uuid);
    }

    @NotNull
    @Override
    public GamePlayerData getPlayerData(@NotNull Player player) {
        return this.getPlayerData(player.getUUID());
    }

    @NotNull
    public GamePlayerData getGamePlayerData(@NotNull Player player) {
        return this.getPlayerData(player);
    }

    @NotNull
    public PlayerProfile getPlayerProfile(@NotNull Player player) {
        return this.getProfile(player);
    }

    @Override
    protected GamePlayerData createPlayerData(@NotNull UUID playerUUID) {
        // Every new entry starts from fresh components and not ready.
        return new GamePlayerData(playerUUID);
    }
}
