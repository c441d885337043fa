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
 * Keeps a counter per player, and tracks a leader (whoever currently has the highest counter).
 */
public class ContributionTracker {

    /**
     * Starting counter for a newly added player, the value getCount reports for an untracked one,
     * and the value version starts at and returns to on reset.
     */
    private static final int DEFAULT_COUNT = 1;

    private int version = DEFAULT_COUNT;

    @NotNull
    private final Object2IntMap<UUID> counts = new Object2IntOpenHashMap<>();

    @Nullable
    private UUID leader = null;

    /**
     * Increments the version and adds a point to every player's counter.
     */
    public void advance() {
        this.version++;

        // Every tracked counter rises by one, so their order is unchanged. The leader is still
        // recomputed, and among tied players the pick follows hash-map iteration order, so it may
        // move.
        this.counts.replaceAll((u, i) -> i + 1);
        this.updateLeader();
    }

    private void updateLeader() {
        // Find the maximum
        this.leader = null;
        // Starting below the default of 1 lets any counter of zero or more win the first
        // comparison. Because the comparison is strict, the first of several equal counters in
        // iteration order is kept.
        int max = -1;
        for (Object2IntMap.Entry<UUID> entry : this.counts.object2IntEntrySet()) {
            @NotNull final UUID uuid = entry.getKey();
            final int count = entry.getIntValue();
            if (count > max) {
                max = count;
                this.leader = uuid;
            }
        }
    }

    /**
     * Gets the current counter for the given player.
     *
     * @param uuid the UUID of the player to check
     * @return the counter value, or the default count if the player is not tracked
     */
    public int getCount(@NotNull UUID uuid) {
        return this.counts.getOrDefault(uuid, DEFAULT_COUNT);
    }

    /**
     * The UUID of the player with the highest contribution. Only one of these is guaranteed at a
     * time: in case multiple players have the same counter, only one of them will be returned by
     * this function. The order is not guaranteed.
     *
     * @return the UUID of the individual with the highest contribution, or null if the tracker is
     * empty.
     */
    @Nullable
    public UUID getLeader() {
        return this.leader;
    }

    public int getVersion() {
        return this.version;
    }

    /**
     * Resets the version counter and clears all data that is currently present in the tracker.
     */
    public void reset() {
        this.version = DEFAULT_COUNT;
        this.counts.clear();
        this.updateLeader();
    }

    /**
     * Removes any counter information for the given player, if it exists.
     *
     * @param uuid the UUID of the player to remove
     */
    public void remove(@NotNull UUID uuid) {
        this.counts.removeInt(uuid);

        if (this.leader != null && this.leader.equals(uuid)) {
            this.leader = null;
        }

        this.updateLeader();
    }

    /**
     * Adds a player to the list of players with a counter.
     *
     * @param uuid the UUID to add
     */
    public void add(@NotNull UUID uuid) {
        // putIfAbsent keeps an existing counter when a tracked player is added again.
        this.counts.putIfAbsent(uuid, DEFAULT_COUNT);

        // There is no recount here. The new player becomes leader only when no leader is set;
        // otherwise the current leader stays.
        if (this.leader == null) {
            this.leader = uuid;
        }
    }

    /**
     * Replaces this tracker's entries with other's, and the leader is copied as-is without a
     * recount.
     */
    public void copyFrom(@NotNull ContributionTracker other) {
        this.version = other.version;
        this.leader = other.leader;
        this.counts.clear();
        for (Object2IntMap.Entry<UUID> entry : other.counts.object2IntEntrySet()) {
            this.counts.put(entry.getKey(), entry.getIntValue());
        }
    }

    /**
     * Field order must mirror write: version, leader-present flag, optional leader UUID, entry
     * count, then UUID and counter pairs. The leader is taken as sent, not recomputed.
     */
    public void read(@NotNull ByteBuf buf) throws IOException {
        this.version = buf.readInt();
        if (!IPacket.readBoolean(buf)) {
            this.leader = null;
        } else {
            this.leader = IPacket.readUUID(buf);
        }

        // Previous counters are discarded, so the map holds exactly what was sent.
        this.counts.clear();
        int count = buf.readInt();
        for (int i = 0; i < count; i++) {
            @NotNull final UUID uuid = IPacket.readUUID(buf);
            final int counter = buf.readInt();
            this.counts.put(uuid, counter);
        }
    }

    public void write(@NotNull ByteBuf buf) throws IOException {
        buf.writeInt(this.version);

        IPacket.writeBoolean(buf, this.leader != null);
        if (this.leader != null) {
            IPacket.writeUUID(buf, this.leader);
        }

        buf.writeInt(this.counts.size());
        for (@NotNull final UUID uuid : this.counts.keySet()) {
            IPacket.writeUUID(buf, uuid);
            buf.writeInt(this.counts.getInt(uuid));
        }
    }
}
