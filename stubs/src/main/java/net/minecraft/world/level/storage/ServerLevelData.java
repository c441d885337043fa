// Stand-in for the host's net.minecraft.world.level.storage.ServerLevelData.
package net.minecraft.world.level.storage;

import net.minecraft.core.BlockPos;

public interface ServerLevelData extends LevelData {
    void setSpawn(BlockPos pos, float angle);
}
