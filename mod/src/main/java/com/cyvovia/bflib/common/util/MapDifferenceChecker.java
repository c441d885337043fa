package com.cyvovia.bflib.common.util;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * A utility class to check if two maps have different key-value pairs.
 *
 * @param <K> the type of keys maintained by the map
 * @param <V> the type of mapped values
 */
public class MapDifferenceChecker<K, V> {

    @NotNull
    private final Map<K, V> originalMap;

    /**
     * Constructs a MapDifferenceChecker with the specified original map.
     *
     * @param originalMap the original map to compare against
     */
    public MapDifferenceChecker(@NotNull Map<K, V> originalMap) {
        // Copies the entries so later edits to the caller's map leave the baseline unchanged; keys
        // and values are shared, not cloned.
        this.originalMap = new Object2ObjectOpenHashMap<>(originalMap);
    }

    /**
     * Checks if the provided current map is different from the original map.
     *
     * @param currentMap the current map to compare
     * @return true if the maps are different, false otherwise
     */
    public boolean isDifferent(@NotNull Map<K, V> currentMap) {

        // Map.equals compares entries only, so map type and iteration order never matter.
        return !originalMap.equals(currentMap);
    }
}
