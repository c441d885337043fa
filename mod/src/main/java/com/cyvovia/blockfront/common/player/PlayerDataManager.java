package com.cyvovia.blockfront.common.player;

import com.cyvovia.blockfront.PlayerProfile;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.world.level.Level;

/**
 * Holds, per player UUID, the round data (aiming, freezing, fuses ...) and the cloud profile, on
 * whichever side asks. Entries are made on first request and live until the player is removed.
 */
public final class PlayerDataManager {
    private static final Map<UUID, PlayerRoundData> roundData = new ConcurrentHashMap<>();
    private static final Map<UUID, PlayerProfile> profiles = new ConcurrentHashMap<>();
    private static final Map<UUID, PlayerState> states = new ConcurrentHashMap<>();
    @Nullable
    private static Level level;

    private PlayerDataManager() {
    }

    /** Binds the player data to the level the players play in (the overworld on a server). */
    public static void initLevel(@Nonnull Level newLevel) {
        level = newLevel;
    }

    @Nullable
    public static Level getLevel() {
        return level;
    }

    @Nonnull
    public static PlayerRoundData getRoundData(@Nonnull UUID uuid) {
        return roundData.computeIfAbsent(uuid, PlayerRoundData::new);
    }

    @Nonnull
    public static PlayerProfile getProfile(@Nonnull UUID uuid) {
        return profiles.computeIfAbsent(uuid, PlayerProfile::new);
    }

    /** The per-player state (lock, aim, timers) that 019 callers read; made on first request. */
    @Nonnull
    public static PlayerState getPlayerState(@Nonnull UUID uuid) {
        return states.computeIfAbsent(uuid, PlayerState::new);
    }

    @Nonnull
    public static PlayerState getState(@Nonnull UUID uuid) {
        return getPlayerState(uuid);
    }

    @Nonnull
    public static PlayerProfile getPlayerData(@Nonnull UUID uuid) {
        return getProfile(uuid);
    }

    @Nonnull
    public static PlayerProfile getPlayerProfile(@Nonnull UUID uuid) { return getProfile(uuid); }

    @Nonnull
    public static PlayerProfile getPlayerData() {
        return getProfile();
    }

    /** The round data of the local player (client side). */
    @Nonnull
    public static PlayerRoundData getLocalData() {
        return getRoundData(localId());
    }

    /** The cloud profile of the local player (client side): the one the cloud sent to the client's profiles. */
    @Nonnull
    public static PlayerProfile getProfile() {
        return com.cyvovia.blockfront.ClientModManager.getInstance().getProvider().getPlayerProfile(localId());
    }

    public static void remove(@Nonnull UUID uuid) {
        roundData.remove(uuid);
        profiles.remove(uuid);
        states.remove(uuid);
    }

    @Nonnull
    private static UUID localId() {
        Minecraft minecraft = Minecraft.getInstance();
        return minecraft.player != null ? minecraft.player.getUUID() : minecraft.getUser().getProfileId();
    }
}
