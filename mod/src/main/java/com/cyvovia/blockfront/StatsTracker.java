package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.player.PlayerStatExtra;
import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.common.server.PacketPlayerDataIncreaseValue;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.Collection;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;

/**
 * The stat totals a match has recorded for each player, kept per stat key and extra data, until
 * the match ends and they go to the cloud, or the player leaves it and they are dropped.
 */
public final class StatsTracker {
    @NotNull
    private final Map<UUID, Object2IntMap<Stat>> totals = new Object2ObjectOpenHashMap<>();

    /**
     * Adds {@code value} to the player's total for the key; stats with extra data count apart
     * from the plain stat.
     */
    public void record(@NotNull UUID player, @NotNull String key, int value, @NotNull PlayerStatExtra extra) {
        this.totals.computeIfAbsent(player, uuid -> new Object2IntOpenHashMap<>()).mergeInt(new Stat(key, extra), value, Integer::sum);
    }

    /**
     * Each total of the players goes to the cloud as an increase of that stat of the player, and
     * is forgotten; returns how many were sent.
     */
    public int sendTo(@NotNull Collection<UUID> players, @NotNull Consumer<IPacket> cloud) {
        int sent = 0;
        for (UUID uuid : players) {
            final Object2IntMap<Stat> stats = this.totals.remove(uuid);
            if (stats == null) continue;
            for (Object2IntMap.Entry<Stat> entry : stats.object2IntEntrySet()) {
                cloud.accept(new PacketPlayerDataIncreaseValue(entry.getKey().extra(), uuid, entry.getKey().key(), entry.getIntValue()));
                sent++;
            }
        }
        return sent;
    }

    /** The player left his match before its end: his totals are dropped, uncredited. */
    public void forget(@NotNull UUID player) {
        this.totals.remove(player);
    }

    /** A stat key with its extra data. */
    private record Stat(@NotNull String key, @NotNull PlayerStatExtra extra) {
    }
}
