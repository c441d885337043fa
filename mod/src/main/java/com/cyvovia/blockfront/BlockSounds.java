/*
 * Resolves a sound-type name such as "wood" or "copper_grate" to the matching vanilla block
 * SoundType through a fixed lookup table. Names not in the table resolve to null, so callers
 * choose their own fallback.
 */
package com.cyvovia.blockfront;

import java.util.Map;

import net.minecraft.world.level.block.SoundType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BlockSounds {

    /**
     * The table is built with Map.ofEntries, so it cannot be changed after class initialisation,
     * and a duplicate key would fail when the class loads.
     */
    @NotNull
    private static final Map<String, SoundType> soundTypesByName = Map.ofEntries(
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
     * Only static lookups are offered, so the class is never instantiated.
     */
    private BlockSounds() {

    }

    @Nullable
    public static SoundType getSoundType(@NotNull String target) {
        // Matching is exact and case-sensitive: "Wood" returns null. A null target throws rather
        // than returning null, because Map.ofEntries maps reject null keys.
        return soundTypesByName.get(target);
    }

}
