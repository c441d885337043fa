package com.cyvovia.blockfront;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;

/**
 * Deterministic 64-bit seed hashing from a UUID and a seed.
 */
public final class SeedHasher {

    private SeedHasher() {}

    /**
     * Hashes a player UUID with the round seed to produce a deterministic per-player seed value.
     *
     * @param playerUuid the player's UUID
     * @param roundSeed  the current round seed
     * @return a hashed seed value
     */
    public static long hash(@NotNull UUID playerUuid, long roundSeed) {
        // Mix the high half, fold in the low half, then fold in the round seed.
        long high = mix(playerUuid.getMostSignificantBits());
        // Feeding the mixed high half into the low half makes the result depend on both halves and
        // on their order.
        long low = mix(high ^ playerUuid.getLeastSignificantBits());
        return mix(low ^ roundSeed);
    }

    /**
     * Creates a per-shot seed by offsetting the base hash with a shot index.
     *
     * @param playerUuid the player's UUID
     * @param roundSeed  the round seed
     * @param shotIndex  the shot index
     * @return a seed value for this shot
     */
    public static long hashWithOffset(@NotNull UUID playerUuid, long roundSeed, int shotIndex) {
        long base = hash(playerUuid, roundSeed);
        // The offset is added after mixing, so consecutive shots get consecutive seeds, e.g. base,
        // base+1, base+2. Overflow wraps silently.
        return base + shotIndex;
    }

    /**
     * MurmurHash3 64-bit finalizer.
     */
    private static long mix(long value) {
        value ^= value >>> 33;
        value *= 0xff51afd7ed558ccdL;
        value ^= value >>> 33;
        value *= 0xc4ceb9fe1a85ec53L;
        value ^= value >>> 33;
        return value;
    }
}
