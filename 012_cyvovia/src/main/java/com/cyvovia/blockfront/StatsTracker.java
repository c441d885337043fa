package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.player.PlayerStatExtra;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.Map;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

/**
 * The stat totals a match has recorded for each player, kept per stat key and extra data.
 */
public final class StatsTracker {
    @NotNull
    private final Map<UUID, Object2IntMap<String>> totals = new Object2ObjectOpenHashMap<>();

    /**
     * Adds {@code value} to the player's total for the key; stats with extra data count apart
     * from the plain stat ({@code key:extra}).
     */
    public void record(@NotNull UUID player, @NotNull String key, int value, @NotNull PlayerStatExtra extra) {
        final String slot = extra.data().isEmpty() ? key : key + ":" + extra.data();
        this.totals.computeIfAbsent(player, uuid -> new Object2IntOpenHashMap<>()).mergeInt(slot, value, Integer::sum);
    }
}
