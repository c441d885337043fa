// Stand-in for the host's net.minecraft.world.level.dimension.DimensionType.
package net.minecraft.world.level.dimension;

import java.util.OptionalLong;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.valueproviders.UniformInt;
import net.minecraft.world.level.block.Block;

/** The fixed traits of a dimension: light, build height and the like. */
public record DimensionType(OptionalLong fixedTime, boolean hasSkyLight, boolean hasCeiling, boolean ultraWarm, boolean natural,
                            double coordinateScale, boolean bedWorks, boolean respawnAnchorWorks, int minY, int height, int logicalHeight,
                            TagKey<Block> infiniburn, ResourceLocation effectsLocation, float ambientLight, MonsterSettings monsterSettings) {
    public record MonsterSettings(boolean piglinSafe, boolean hasRaids, UniformInt monsterSpawnLightTest, int monsterSpawnBlockLightLimit) {
    }
}
