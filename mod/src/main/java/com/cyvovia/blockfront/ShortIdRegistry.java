package com.cyvovia.blockfront;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import java.util.UUID;

import javax.annotation.Nonnull;

/**
 * Registry for mapping short IDs to UUIDs.
 */
public final class ShortIdRegistry {
    /**
     * Each UUID maps to one short ID and each short ID to one UUID. Guava's put throws if the ID
     * is already bound to another UUID.
     */
    @Nonnull private static final BiMap<UUID, Short> idMap = HashBiMap.create();

    /**
     * Put all UUID and short IDs into the registry.
     * @param uuids the UUIDs to put
     * @param shortIds the short IDs to put
     */
    public static synchronized void putAll(@Nonnull UUID[] uuids, @Nonnull short[] shortIds) {
        // shortIds must be at least as long as uuids. Extra IDs are ignored, and pairs stored
        // before a failing put remain.
        for (int i = 0; i < uuids.length; i++) {
            ShortIdRegistry.idMap.put(uuids[i], shortIds[i]);
        }
    }

    /**
     * Put a UUID and short ID into the registry.
     * @param uuid the UUID to put
     * @param shortId the short ID to put
     */
    public static synchronized void put(@Nonnull UUID uuid, short shortId) {
        ShortIdRegistry.idMap.put(uuid, shortId);
    }

    /**
     * Remove a UUID and short ID from the registry.
     * @param uuid the UUID to remove
     */
    public static synchronized void remove(@Nonnull UUID uuid) {
        ShortIdRegistry.idMap.remove(uuid);
    }

    /**
     * Get the UUID for a short ID.
     * @param shortId the short ID to get
     * @return the UUID for the short ID
     */
    public static synchronized UUID getUuid(short shortId) {
        // Returns null when no UUID holds this ID. This read is synchronized, like the
        // writes.
        return ShortIdRegistry.idMap.inverse().get(shortId);
    }

    /**
     * Clear the registry.
     */
    public static synchronized void clear() {
        ShortIdRegistry.idMap.clear();
    }
}
