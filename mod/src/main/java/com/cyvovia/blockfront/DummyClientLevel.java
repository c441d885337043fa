/*
 * A client level with no server behind it, built on a DummyPacketListener, peaceful flat level
 * data and a fixed dimension type in the overworld's layout, so bots have a level to exist in.
 */
package com.cyvovia.blockfront;

import java.util.OptionalLong;

import net.minecraft.core.Holder;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.profiling.InactiveProfiler;
import net.minecraft.util.valueproviders.UniformInt;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.BuiltinDimensionTypes;
import net.minecraft.world.level.dimension.DimensionType;

public class DummyClientLevel extends ClientLevel {
    /**
     * Shared by every DummyClientLevel; min Y -64 with height 384 gives the range -64 to 320, with
     * sky light and overworld effects.
     */
    public static final DimensionType DIMENSION_TYPE = new DimensionType(
            OptionalLong.empty(),
            true, false, false, true, 1.0,
            true, false, -64, 384,384,
            BlockTags.INFINIBURN_OVERWORLD, BuiltinDimensionTypes.OVERWORLD_EFFECTS, 0.0F,
            new DimensionType.MonsterSettings(false, true, UniformInt.of(0, 7), 0));

    public DummyClientLevel(Minecraft minecraft) {
        // View and simulation distance 16, a profiler that records nothing, debug off and biome
        // zoom seed 1.
        super(new DummyPacketListener(minecraft), createLevelData(), Level.OVERWORLD, Holder.direct(DIMENSION_TYPE), 16, 16, () -> {
            return InactiveProfiler.INSTANCE;
        }, minecraft.levelRenderer, false, 1L);
    }

    public static ClientLevel.ClientLevelData createLevelData() {
        // Peaceful, not hardcore, flat.
        return new ClientLevel.ClientLevelData(
                Difficulty.PEACEFUL, false, true);
    }
}
