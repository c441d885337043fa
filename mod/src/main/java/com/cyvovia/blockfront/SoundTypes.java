/*
 * Maps lowercase names to the game's built-in block SoundType constants, so text data can refer to
 * a sound type by name. Map.ofEntries builds an unmodifiable map, and a repeated key would throw
 * when the class initializes.
 */
package com.cyvovia.blockfront;

import java.util.Map;

import net.minecraft.world.level.block.SoundType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SoundTypes {

    @NotNull
    private static final Map<String, SoundType> SOUND_TYPES = Map.ofEntries(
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

    private SoundTypes() {
    }

    @Nullable
    public static SoundType getSoundType(@NotNull String name) {
        // The match is exact and case-sensitive: "Metal" returns null while "metal" returns
        // SoundType.METAL. A null name throws from the unmodifiable map rather than returning
        // null.
        return SOUND_TYPES.get(name);
    }
}
