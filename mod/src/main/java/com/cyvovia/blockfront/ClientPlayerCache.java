package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Client-side cache of data by name and of names by UUID.
 */
@OnlyIn(Dist.CLIENT)
public final class ClientPlayerCache {

    /**
     * The two maps are independent. A UUID may map to a name that has no entry here.
     */
    @NotNull
    private static final Map<String, MapEffect> dataByName = new Object2ObjectOpenHashMap<>();

    @NotNull
    private static final Map<UUID, String> nameByUuid = new Object2ObjectOpenHashMap<>();

    private ClientPlayerCache() {
    }

    /**
     * Bulk-loads data, replacing any previous cache contents.
     *
     * @param data      name → effect map
     * @param nameIndex uuid → name index
     */
    public static void load(@NotNull Map<String, MapEffect> data, @NotNull Map<UUID, String> nameIndex) {
        // The old contents are cleared before copying, so keys missing from the new maps do not
        // survive a reload.
        dataByName.clear();
        dataByName.putAll(data);
        nameByUuid.clear();
        nameByUuid.putAll(nameIndex);
    }

    /** Clears the entire cache. */
    public static void clear() {
        dataByName.clear();
        nameByUuid.clear();
    }

    /**
     * True only for UUIDs given to the latest load, and false after clear.
     */
    public static boolean containsUuid(@NotNull UUID uuid) {
        return nameByUuid.containsKey(uuid);
    }

    public static @Nullable String getNameByUuid(@NotNull UUID uuid) {
        return nameByUuid.get(uuid);
    }

    public static @Nullable MapEffect getDataByName(@NotNull String name) {
        return dataByName.get(name);
    }

    /** @return a copy of all cached names (safe to iterate without modification) */
    public static @NotNull List<String> getNames() {
        // A snapshot, so later load or clear calls do not change the returned list. Its order
        // follows the hash map.
        return new ObjectArrayList<>(dataByName.keySet());
    }
}
