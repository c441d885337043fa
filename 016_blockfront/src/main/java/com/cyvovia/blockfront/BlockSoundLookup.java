package com.cyvovia.blockfront;

import java.util.Map;

import net.minecraft.world.level.block.SoundType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Utility for mapping sound type identifiers to vanilla {@link SoundType} instances.
 */
public final class BlockSoundLookup {

    /**
     * Map.ofEntries builds an immutable map and throws at class initialisation on a duplicate key.
     * All keys are lowercase.
     */
    @NotNull
    private static final Map<String, SoundType> SOUND_TYPES_BY_NAME = Map.ofEntries(
            Map.entry("metal", SoundType.METAL),
            Map.entry("copper", SoundType.COPPER),
            Map.entry("copper_grate", SoundType.COPPER_GRATE),
            Map.entry("stone", SoundType.STONE),
            Map.entry("gravel", SoundType.GRAVEL),
            Map.entry("grass", SoundType.GRASS),
            Map.entry("sand", SoundType.SAND),
            Map.entry("soul_sand", SoundType.SOUL_SAND),
            Map.entry("suspicious_sand", SoundType.SUSPICIOUS_SAND),
            Map.entry("glass", SoundType.GLASS),
            Map.entry("stem", SoundType.STEM),
            Map.entry("wood", SoundType.WOOD),
            Map.entry("bamboo_wood", SoundType.BAMBOO_WOOD),
            Map.entry("nether_wood", SoundType.NETHER_WOOD),
            Map.entry("wool", SoundType.WOOL),
            Map.entry("netherrack", SoundType.NETHERRACK)
    );

    /**
     * The private constructor prevents instantiation.
     */
    private BlockSoundLookup() {
    }

    /**
     * Gets the SoundType for a given identifier.
     *
     * @param soundTypeStringId sound type identifier (case-sensitive)
     * @return corresponding SoundType, or null if not found
     */
    @Nullable
    public static SoundType getSoundType(@NotNull String soundTypeStringId) {
        // Unknown or differently cased ids return null. A null id throws NullPointerException, as
        // with any Map.ofEntries map.
        return SOUND_TYPES_BY_NAME.get(soundTypeStringId);
    }
}
