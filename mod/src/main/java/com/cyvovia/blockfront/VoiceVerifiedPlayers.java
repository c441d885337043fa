package com.cyvovia.blockfront;

import com.google.common.collect.Maps;

import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nonnull;

/**
 * Manages verified players.
 *
 * <p>This class is used to store and retrieve verified players.
 * It also provides methods for adding and removing players from the verified players list.
 */
public final class VoiceVerifiedPlayers {
    private static final Map<UUID, VerifiedPlayer> verifiedPlayers = Maps.newHashMap();

    /**
     * Register a verified player.
     *
     * @param uuid     The UUID of the verified player.
     * @param verified The verified player to add.
     */
    public static synchronized void register(@Nonnull UUID uuid, @Nonnull VerifiedPlayer verified) {
        // The first registration wins; a later call for the same UUID keeps the original player
        // and ID.
        if (!verifiedPlayers.containsKey(uuid)) {
            verifiedPlayers.put(uuid, verified);
        }
    }

    /**
     * Unregister a verified player.
     *
     * @param uuid The UUID of the verified player to remove.
     */
    public static synchronized void unregister(@Nonnull UUID uuid) {
        verifiedPlayers.remove(uuid);
    }

    /**
     * Get a verified player by UUID.
     *
     * @param uuid The UUID of the verified player to retrieve.
     * @return The verified player associated with the given UUID.
     */
    public static synchronized VerifiedPlayer get(@Nonnull UUID uuid) {
        // Returns null for a UUID that never completed the handshake.
        return verifiedPlayers.get(uuid);
    }

    /**
     * Check if a verified player exists.
     *
     * @param uuid The UUID of the verified player to check.
     * @return True if the verified player exists, false otherwise.
     */
    public static synchronized boolean contains(@Nonnull UUID uuid) {
        return verifiedPlayers.containsKey(uuid);
    }

    /**
     * Get all verified players.
     *
     * @return A map of all verified players.
     */
    public static Map<UUID, VerifiedPlayer> getAll() {
        // A read-only live view, not a copy, so later register and unregister calls show through
        // it.
        return Collections.unmodifiableMap(verifiedPlayers);
    }

    /**
     * Represents a verified player, containing their network address and ID.
     */
    public static class VerifiedPlayer {

        /**
         * The next available verified player ID.
         */
        private static final AtomicInteger nextId = new AtomicInteger();

        /**
         * The network address of the verified player.
         */
        private final InetSocketAddress address;

        /**
         * The ID of the verified player.
         */
        private final short id;

        public VerifiedPlayer(@Nonnull InetSocketAddress address) {
            this.address = address;
            // IDs come from one counter for the whole JVM and are never reused. The short cast
            // wraps: the 32768th ID becomes -32768.
            this.id = (short) nextId.getAndIncrement();
        }

        /**
         * Get the network address of the verified player.
         *
         * @return The network address of the verified player.
         */
        public InetSocketAddress getAddress() {
            return this.address;
        }

        /**
         * Get the ID of the verified player.
         *
         * @return The ID of the verified player.
         */
        public short getId() {
            return this.id;
        }
    }
}
