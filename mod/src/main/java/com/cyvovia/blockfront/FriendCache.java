package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.RequestType;

import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;

import java.util.Collections;
import java.util.Set;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

/**
 * Client-side cache of the local player's friend relationships with other players.
 * Periodically refreshed via a cloud request in {@link #tick}.
 */
public final class FriendCache {

	private static final int CHECK_INTERVAL = 160; // ticks

	@NotNull
	private final Set<UUID> friends = new ObjectOpenHashSet<>();
	@NotNull
	private final Set<UUID> incoming = new ObjectOpenHashSet<>();
	@NotNull
	private final Set<UUID> outgoing = new ObjectOpenHashSet<>();

	private int tickCounter = 0;

	/**
	 * Clears the friends and incoming sets if the cloud is disconnected,
	 * otherwise re-requests the friends list once the counter passes {@code CHECK_INTERVAL}.
	 */
	public void tick(@NotNull PlayerCloudConnection cloudConnection, @NotNull PlayerProfile playerProfile) {
		if ( !cloudConnection.getConnection().getStatus().isConnected() ) {
			// Only friends and incoming are cleared. The outgoing set keeps its last contents
			// until the next replaceAll. The counter is not reset and does not advance while
			// disconnected.
			this.friends.clear();
			this.incoming.clear();
			return;
		}

		// The test is post-increment, so a request goes out on the 161st connected tick and then
		// every 161 ticks.
		if ( this.tickCounter++ >= CHECK_INTERVAL ) {
			this.tickCounter = 0;
			cloudConnection.getPacketHandler().sendRequest( RequestType.PLAYER_FRIENDS, playerProfile.getUUID() );
		}
	}

	/**
	 * Returns true if the given UUID is a mutual friend of the local player.
	 */
	public boolean isFriend(@NotNull UUID uuid) {
		return this.friends.contains( uuid );
	}

	/**
	 * Returns an unmodifiable view of the current mutual friends set.
	 */
	@NotNull
	public Set<UUID> getFriends() {
		// These are views, not copies, so they reflect later replaceAll calls and cannot be
		// modified by holders.
		return Collections.unmodifiableSet( this.friends );
	}

	/**
	 * Returns an unmodifiable view of the incoming friend requests set.
	 */
	@NotNull
	public Set<UUID> getIncoming() {
		return Collections.unmodifiableSet( this.incoming );
	}

	/**
	 * Returns an unmodifiable view of the outgoing friend requests set.
	 */
	@NotNull
	public Set<UUID> getOutgoing() {
		return Collections.unmodifiableSet( this.outgoing );
	}

	/**
	 * Replaces all sets with the data from a cloud response.
	 */
	public void replaceAll(@NotNull Set<UUID> friends, @NotNull Set<UUID> incoming, @NotNull Set<UUID> outgoing) {
		// Each set is cleared before it is refilled. Passing one of this cache's own views as an
		// argument would therefore leave that set empty.
		this.friends.clear();
		this.friends.addAll( friends );
		this.incoming.clear();
		this.incoming.addAll( incoming );
		this.outgoing.clear();
		this.outgoing.addAll( outgoing );
	}
}
