package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.Map;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.server.level.ServerPlayer;

/**
 * A map that stores game-related data for players.
 * <p>
 * This class provides methods to create and retrieve game-related data for players.
 */
public class PlayerDataMap {

    /**
     * Map to store game-related data for each player, keyed by their UUID.
     */
    public final Map<UUID, ScreenshotRequest> playerData = new Object2ObjectOpenHashMap<>();

    /**
     * Gets the {@link ScreenshotRequest} for a player if it exists, or creates a new one if it doesn't.
     *
     * @param player The player entity.
     * @return The {@link ScreenshotRequest} for the player.
     */
    public ScreenshotRequest getOrCreate(@Nonnull ServerPlayer player) {
        UUID uuid = player.getUUID();
        // One request is created per UUID; later calls return it and ignore the player given. The
        // map is not synchronized.
        if (!this.playerData.containsKey(uuid)) this.playerData.put(uuid, new ScreenshotRequest(player));
        return this.playerData.get(uuid);
    }

    /** The player's pending request, or null when none was made for them. */
    public ScreenshotRequest getSession(@Nonnull ServerPlayer player) {
        return this.playerData.get(player.getUUID());
    }

    public void remove(@Nonnull UUID uuid) {
        // Does nothing when the UUID has no entry.
        this.playerData.remove(uuid);
    }
}
