/*
 * Static map from UUID to a voice server address plus a short numeric id. Registration is
 * first-wins, and reads go straight to the concurrent map without taking the lock.
 */
package com.cyvovia.blockfront;

import com.google.common.collect.Maps;

import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nonnull;

public final class VoiceServerRegistry {

    private static final Map<UUID, ServerEntry> servers = Maps.newConcurrentMap();

    public static synchronized void register(@Nonnull UUID uuid, @Nonnull ServerEntry data) {
        // A second register call for the same UUID is ignored. Its ServerEntry has still taken an
        // id from the counter.
        if (!servers.containsKey(uuid)) {
            servers.put(uuid, data);
        }
    }

    public static synchronized void unregister(@Nonnull UUID uuid) {
        servers.remove(uuid);
    }

    public static ServerEntry get(@Nonnull UUID uuid) {
        return servers.get(uuid);
    }

    public static boolean contains(@Nonnull UUID uuid) {
        return servers.containsKey(uuid);
    }

    public static Map<UUID, ServerEntry> getAll() {
        // The returned map is a read-only live view, so later register and unregister calls show
        // through it.
        return Collections.unmodifiableMap(servers);
    }

    public static class ServerEntry {
        private static final AtomicInteger NEXT_ID = new AtomicInteger();

        private final InetSocketAddress address;
        private final short id;

        public ServerEntry(@Nonnull InetSocketAddress address) {
            this.address = address;
            // The counter is shared by all entries and the cast keeps only the low 16 bits. The
            // 32769th entry therefore gets -32768, and ids repeat after 65536 entries.
            this.id = (short) NEXT_ID.getAndIncrement();
        }

        public InetSocketAddress getAddress() {
            return this.address;
        }

        public short getId() {
            return this.id;
        }
    }
}
