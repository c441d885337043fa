package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerContext;
import com.cyvovia.blockfront.common.player.PlayerDataCacheLoader;

import java.util.UUID;

import net.minecraft.client.Minecraft;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Client-side player data cache.
public class ClientContext extends PlayerContext<PlayerClassData> {

	public ClientContext() {
		super(GameConfig.PLAYER_CACHE_EXPIRY, GameConfig.PLAYER_CACHE_INTERVAL);
	}

	private boolean isPlayerInLevel(final @NotNull Minecraft mc, final @NotNull UUID uniqueID) {
		return mc.level != null && mc.level.getPlayerByUUID(uniqueID) != null;
	}

	@Nullable
	private static PlayerClassData localData;
	@Nullable
	private static PlayerProfile cachedStats;
	public @NotNull PlayerClassData getLocalData(final @NotNull Minecraft mc) {
		// Created lazily on first call and reused after that.
		return localData == null ? (localData = getOrCreatePlayerData(mc.getUser().getProfileId())) : localData;
	}
	public @NotNull PlayerProfile getLocalStats(final @NotNull Minecraft mc) {
		return cachedStats == null ? (cachedStats = getStats(mc.getUser().getProfileId())) : cachedStats;
	}

	@Override
	protected boolean canLoad(final @NotNull UUID uuid) {
		final Minecraft mc = Minecraft.getInstance();
		// The local user may load even before a level exists; other players load only while in the
		// current level.
		return isPlayerInLevel(mc, uuid) || uuid.equals(mc.getUser().getProfileId());
	}

	@Override
	protected @NotNull PlayerDataCacheLoader<PlayerClassData, ?> createLoader() {
		return new PlayerDataLoader(this);
	}

	@Override
	protected PlayerClassData createData(final @NotNull UUID uuid) {
		return new PlayerClassData(uuid);
	}

}
