package com.cyvovia.blockfront;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

/**
 * Resolves the correct {@link BlockEffectInfo} for a given position in the world.
 * <p>
 * Lookup order:
 * <ol>
 *   <li>Exact-block match via {@link BlockEffectInfo#BY_BLOCK}.</li>
 *   <li>{@link net.minecraft.world.level.block.SoundType}-based fallback via {@link BlockEffectInfo#BY_SOUND_TYPE}.</li>
 *   <li>Generic stone profile, used when nothing else matches.</li>
 * </ol>
 */
public final class BlockSoundLookup {

    /**
     * Holds only static lookups, so it is never instantiated.
     */
    private BlockSoundLookup() {
    }

    /**
     * Looks up the {@link BlockEffectInfo} for the block at the given {@code pos}.
     * Never returns {@code null}; falls back to {@link #defaultSoundProfile()} for
     * unknown blocks.
     *
     * @param level   the world.
     * @param state   the block state at {@code pos}.
     * @param pos     the block position.
     * @return the information; never {@code null}.
     */
    @NotNull
    public static BlockEffectInfo findSoundProfile(@NotNull Level level, @NotNull BlockState state, @NotNull BlockPos pos) {
        // 1. Exact block match.
        BlockEffectInfo exact = BlockEffectInfo.BY_BLOCK.get(state.getBlock());
        if (exact != null) {
            return exact;
        }

        // 2. SoundType-based fallback.
        SoundType soundType = state.getSoundType(level, pos, null);
        // Keyed on the SoundType instance the block reports at this position, so every block
        // sharing that sound type shares one profile.
        BlockEffectInfo fallback = BlockEffectInfo.BY_SOUND_TYPE.get(soundType);
        if (fallback != null) {
            return fallback;
        }

        // 3. Generic stone default.
        return defaultSoundProfile();
    }

    /** {@link #findSoundProfile} under the name the hold checks use. */
    @NotNull
    public static BlockEffectInfo get(@NotNull Level level, @NotNull BlockState state, @NotNull BlockPos pos) {
        return findSoundProfile(level, state, pos);
    }

    /**
     * Builds a new instance on every miss, so results for unknown blocks are never the same object
     * and must not be compared by identity.
     */
    private static @NotNull BlockEffectInfo defaultSoundProfile() {
        return new BlockEffectInfo(
                null,
                BlockSoundProfile.fromLocation(ResourceLocations.bfLocation("stone")),
                false,
                false);
    }
}
