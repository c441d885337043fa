package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerContext;
import com.cyvovia.blockfront.common.player.PlayerDataCloudCacheLoader;
import com.cyvovia.blockfront.common.player.ClanDataCloudCacheLoader;
import com.cyvovia.bflib.cloud.common.AbstractClanData;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.LoadingCache;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Client-side player data cache.
public class ClientContext extends PlayerContext<PlayerClassData> {

	/** Profiles and clans are asked of the cloud on first use and kept while in use. */
	private final LoadingCache<UUID, PlayerProfile> profiles = CacheBuilder.newBuilder().expireAfterAccess(10, TimeUnit.MINUTES).build(new PlayerDataCloudCacheLoader());
	private final LoadingCache<UUID, AbstractClanData> clans = CacheBuilder.newBuilder().expireAfterAccess(10, TimeUnit.MINUTES).build(new ClanDataCloudCacheLoader());

	private boolean isPlayerInLevel(final @NotNull Minecraft mc, final @NotNull UUID uniqueID) {
		return mc.level != null && mc.level.getPlayerByUUID(uniqueID) != null;
	}

	@Nullable
	private static ClientPlayerData localData;
	@Nullable
	private static PlayerProfile cachedStats;
	public @NotNull ClientPlayerData getLocalData(final @NotNull Minecraft mc) {
		// Created lazily on first call and reused after that.
		return localData == null ? (localData = getData(mc.getUser().getProfileId())) : localData;
	}
	public @NotNull PlayerProfile getLocalStats(final @NotNull Minecraft mc) {
		return cachedStats == null ? (cachedStats = getStats(mc.getUser().getProfileId())) : cachedStats;
	}

	/** The local player's profile, under the name the profile screen uses. */
	public @NotNull PlayerProfile getLocalPlayerEntry(final @NotNull Minecraft mc) {
		return this.getLocalStats(mc);
	}

	/** Shows a cloud popup over the screen now open (which it returns to). */
	public static void showPopup(@NotNull net.minecraft.network.chat.Component title, @NotNull net.minecraft.network.chat.Component message, @NotNull com.cyvovia.bflib.cloud.common.PopupType type) {
		final Minecraft mc = Minecraft.getInstance();
		mc.setScreen(new CloudPopupScreen(mc.screen, title, message, type));
	}

	/** True when the cloud holds active punishments for the local player (the menu then only shows why). */
	public static boolean isAntiCheatDetected() {
		return !com.cyvovia.blockfront.common.player.PlayerDataManager.getPlayerData().getActivePunishments().isEmpty();
	}

	protected boolean canLoad(final @NotNull UUID uuid) {
		final Minecraft mc = Minecraft.getInstance();
		// The local user may load even before a level exists; other players load only while in the
		// current level.
		return isPlayerInLevel(mc, uuid) || uuid.equals(mc.getUser().getProfileId());
	}

	@Override
	protected @NotNull ClientPlayerData createPlayerData(final @NotNull UUID uuid) {
		return new ClientPlayerData(uuid);
	}

	public @NotNull ClientPlayerData getData(final @NotNull UUID uuid) {
		return this.getPlayerData(uuid);
	}

	/** This cache makes only client player data. */
	@Override
	public @NotNull ClientPlayerData getPlayerData(final @NotNull UUID uuid) {
		return (ClientPlayerData) super.getPlayerData(uuid);
	}

	@Override
	public @NotNull ClientPlayerData getPlayerData(final @NotNull Player player) {
		return this.getPlayerData(player.getUUID());
	}

	/** The local player's state (its data, as a {@link ClientState}). */
	public @NotNull ClientState getLocalState(final @NotNull Minecraft mc) {
		return this.getLocalData(mc);
	}

	public @NotNull ClientState getState(final @NotNull UUID uuid) {
		return this.getData(uuid);
	}

	public @NotNull ClientPlayerData getData(final @NotNull Player player) {
		return this.getData(player.getUUID());
	}

	/** The cloud profile of a player (asked of the cloud on first use; filled by its answer). */
	public @NotNull PlayerProfile getStats(final @NotNull UUID uuid) {
		return this.profiles.getUnchecked(uuid);
	}

	public @NotNull PlayerProfile getPlayer(final @NotNull UUID uuid) {
		return this.getStats(uuid);
	}

	// The names the screens use for the same profiles.

	public @NotNull PlayerProfile getPlayerProfile(final @NotNull UUID uuid) {
		return this.getStats(uuid);
	}

	public @NotNull PlayerProfile getProfile(final @NotNull UUID uuid) {
		return this.getStats(uuid);
	}

	public @NotNull PlayerProfile getEntry(final @NotNull UUID uuid) {
		return this.getStats(uuid);
	}

	public @NotNull PlayerProfile getPlayerEntry(final @NotNull UUID uuid) {
		return this.getStats(uuid);
	}

	public @NotNull PlayerProfile load(final @NotNull UUID uuid) {
		return this.getStats(uuid);
	}

	public @NotNull PlayerProfile getPlayer(final @NotNull Minecraft mc) {
		return this.getLocalStats(mc);
	}

	public @NotNull PlayerProfile getLocalPlayer(final @NotNull Minecraft mc) {
		return this.getLocalStats(mc);
	}

	public @NotNull PlayerProfile getLocalProfile(final @NotNull Minecraft mc) {
		return this.getLocalStats(mc);
	}

	public @NotNull PlayerProfile getProfile(final @NotNull Minecraft mc) {
		return this.getLocalStats(mc);
	}

	public @NotNull PlayerProfile getPlayerState(final @NotNull Minecraft mc) {
		return this.getLocalStats(mc);
	}

	public @NotNull PlayerProfile getPlayerData(final @NotNull Minecraft mc) {
		return this.getLocalStats(mc);
	}

	public @Nullable AbstractClanData getClan(final @Nullable UUID clanId) {
		return clanId == null ? null : this.clans.getUnchecked(clanId);
	}

	public void putClan(final @NotNull UUID clanId, final @NotNull AbstractClanData clan) {
		this.clans.put(clanId, clan);
	}
}
