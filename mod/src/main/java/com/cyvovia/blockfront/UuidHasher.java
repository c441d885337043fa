package com.cyvovia.blockfront;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;

/**
 * Shot seeds both sides compute alike: from the shooter's UUID and the shot's time, and for the
 * pellets of one shot the seed plus the pellet index (so {@code hash(id, t, i) == hash(id, t) + i}).
 */
public final class UuidHasher {
    private UuidHasher() {
    }

    public static long hash(@NotNull UUID uuid, long time) {
        long h = uuid.getMostSignificantBits() * 31L + uuid.getLeastSignificantBits();
        h ^= time * 0x9E3779B97F4A7C15L;
        // The mixing step of SplitMix64, so nearby times give unrelated seeds.
        h = (h ^ (h >>> 30)) * 0xBF58476D1CE4E5B9L;
        h = (h ^ (h >>> 27)) * 0x94D049BB133111EBL;
        return h ^ (h >>> 31);
    }

    public static long hash(@NotNull UUID uuid, long time, int index) {
        return hash(uuid, time) + index;
    }
}
