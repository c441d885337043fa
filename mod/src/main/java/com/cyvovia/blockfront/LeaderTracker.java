package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.packet.IPacket;

import io.netty.buffer.ByteBuf;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.io.IOException;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps a per-player count and the player with the highest count. Its state is sent by write() and
 * received by read().
 */
public class LeaderTracker {
    private static final int DEFAULT_VALUE = 1;

    private int epoch = 1;
    @NotNull
    private final Object2IntMap<UUID> counts = new Object2IntOpenHashMap();
    @Nullable
    private UUID leader = null;

    /**
     * Advances the epoch counter and increments counts.
     */
    public void advance() {
        ++this.epoch;
        // Every count rises by one, so their order never changes. The leader is still recomputed
        // from scratch.
        this.counts.replaceAll((player, count) -> count + 1);
        this.updateLeader();
    }

    /**
     * Finds and updates the leader based on highest count.
     */
    private void updateLeader() {
        this.leader = null;
        // An empty map leaves the leader null. On a tie, the first entry in hash iteration order
        // wins, so tied leaders are not stable.
        int highest = -1;

        for (Object2IntMap.Entry<UUID> entry : this.counts.object2IntEntrySet()) {
            UUID player = entry.getKey();
            int count = entry.getIntValue();
            if (count > highest) {
                highest = count;
                this.leader = player;
            }
        }
    }

    /**
     * @param player Player to check.
     * @return Count value or default.
     */
    public int getCount(@NotNull UUID player) {
        // Unregistered players report 1, the same value a fresh registration stores.
        return this.counts.getOrDefault(player, DEFAULT_VALUE);
    }

    /**
     * @return Leader UUID or null.
     */
    @Nullable
    public UUID getLeader() {
        return this.leader;
    }

    /**
     * @return Current epoch.
     */
    public int getEpoch() {
        return this.epoch;
    }

    /**
     * Resets epoch and counts.
     */
    public void reset() {
        this.epoch = 1;
        this.counts.clear();
        this.updateLeader();
    }

    /**
     * Removes player data and recalculates leader.
     *
     * @param player Player to remove.
     */
    public void remove(@NotNull UUID player) {
        this.counts.removeInt(player);
        if (this.leader != null && this.leader.equals(player)) {
            this.leader = null;
        }
        this.updateLeader();
    }

    /**
     * Registers a new player with default count and sets as leader if none.
     *
     * @param player Player to register.
     */
    public void register(@NotNull UUID player) {
        // An existing count is kept. A newly registered player becomes leader only if none is set;
        // the leader is not recomputed here.
        this.counts.putIfAbsent(player, DEFAULT_VALUE);
        if (this.leader == null) {
            this.leader = player;
        }
    }

    /**
     * Copies state from another tracker.
     *
     * @param other Source tracker.
     */
    public void copyFrom(@NotNull LeaderTracker other) {
        // This tracker's counts are cleared first, so only the source's entries remain. The
        // leader is copied as is, not recomputed.
        this.epoch = other.epoch;
        this.leader = other.leader;
        this.counts.clear();

        for (Object2IntMap.Entry<UUID> entry : other.counts.object2IntEntrySet()) {
            this.counts.put(entry.getKey(), entry.getIntValue());
        }
    }

    /**
     * Reads tracker data from buffer.
     *
     * @param buf Byte buffer.
     * @throws IOException on read error.
     */
    public void read(@NotNull ByteBuf buf) throws IOException {
        // The read order must match write(): epoch, leader flag, optional leader UUID, count size,
        // then UUID/count pairs.
        this.epoch = buf.readInt();
        if (!IPacket.readBoolean(buf)) {
            this.leader = null;
        } else {
            this.leader = IPacket.readUUID(buf);
        }

        this.counts.clear();
        // A size of zero or less reads no entries, leaving the map empty.
        int size = buf.readInt();

        for (int i = 0; i < size; i++) {
            UUID player = IPacket.readUUID(buf);
            int value = buf.readInt();
            this.counts.put(player, value);
        }
    }

    /**
     * Writes tracker data to buffer.
     *
     * @param buf Byte buffer.
     * @throws IOException on write error.
     */
    public void write(@NotNull ByteBuf buf) throws IOException {
        buf.writeInt(this.epoch);
        boolean hasLeader = this.leader != null;
        IPacket.writeBoolean(buf, hasLeader);
        if (hasLeader) {
            IPacket.writeUUID(buf, this.leader);
        }

        buf.writeInt(this.counts.size());

        // Entries go out in hash order; the reader puts each pair, so order does not matter.
        for (UUID key : this.counts.keySet()) {
            IPacket.writeUUID(buf, key);
            buf.writeInt(this.counts.getInt(key));
        }
    }
}
