package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongArrayList;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Registry of {@link ShotGroup} entries keyed by their id.
 *
 * <p>Registration is capped at {@value #MAX_SIZE} concurrent entries. When the
 * cap is reached, {@link #add(ShotGroup)} rejects new entries until older
 * ones are removed.
 */
public final class MatchRegistry {

    /** Age in ticks after which an entry is evicted by {@link #evictStale(long)}. */
    private static final long STALE_TICKS = 40L;

    /** Hard cap on concurrent entries per registry. */
    private static final int MAX_SIZE = 48;

    @NotNull
    private final Long2ObjectMap<ShotGroup> entries = new Long2ObjectOpenHashMap<>();

    /**
     * Registers a new entry. Returns {@code false} and does not
     * register the entry when the cap is reached.
     */
    public boolean add(@NotNull ShotGroup group) {
        // The cap is checked before the put, so at 48 entries even an id already present is
        // rejected. Below the cap, an existing id is overwritten.
        if (this.entries.size() >= MAX_SIZE) {
            return false;
        }
        this.entries.put(group.getId(), group);
        return true;
    }

    @Nullable
    public ShotGroup get(long id) {
        return this.entries.get(id);
    }

    public void remove(long id) {
        this.entries.remove(id);
    }

    @NotNull
    public List<ShotGroup> getActive() {
        // Returns the immutable List.of() when nothing is active, so callers must not add to the
        // result.
        if (this.entries.isEmpty()) return List.of();

        List<ShotGroup> active = null;
        for (ShotGroup e : this.entries.values()) {
            if (!e.isActive()) continue;
            if (active == null) active = new ObjectArrayList<>();
            active.add(e);
        }
        return active != null ? active : List.of();
    }

    public void evictStale(long now) {
        if (this.entries.isEmpty()) return;

        LongArrayList stale = null;
        for (var entry : this.entries.long2ObjectEntrySet()) {
            // An entry is stale once its age reaches STALE_TICKS. Stamped at 100, it is kept at
            // now = 139 and evicted at 140. A timestamp ahead of now gives a negative age, so the
            // entry is kept.
            if (now - entry.getValue().getTimestamp() < STALE_TICKS) continue;
            if (stale == null) stale = new LongArrayList();
            stale.add(entry.getLongKey());
        }

        // Keys are collected first and removed afterwards, so the map is never changed while its
        // entry set is being iterated.
        if (stale == null) return;
        for (int i = 0; i < stale.size(); i++) {
            this.entries.remove(stale.getLong(i));
        }
    }

    public void clear() {
        this.entries.clear();
    }
}
