// Stand-in for the host's net.minecraft.world.level.chunk.LevelChunk.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** A view of one 16x16 column of a level (the level itself holds the blocks). */
public class LevelChunk {
    private final Level level;
    private final ChunkPos pos;

    public LevelChunk(Level level, ChunkPos pos) {
        this.level = level;
        this.pos = pos;
    }

    public ChunkPos getPos() {
        return this.pos;
    }

    public Level getLevel() {
        return this.level;
    }

    public BlockState getBlockState(BlockPos pos) {
        return this.level.getBlockState(pos);
    }

    /** The blocks of this column that are not air, by position. */
    public Map<BlockPos, BlockState> getBlockStates() {
        Map<BlockPos, BlockState> out = new HashMap<>();
        for (BlockPos p : this.level.blockPositions()) {
            if (p.getX() >> 4 == this.pos.x && p.getZ() >> 4 == this.pos.z) out.put(p, this.level.getBlockState(p));
        }
        return out;
    }

    /** The block entities standing in this column, by position. */
    public Map<BlockPos, BlockEntity> getBlockEntities() {
        Map<BlockPos, BlockEntity> out = new HashMap<>();
        for (BlockPos p : this.level.blockEntityPositions()) {
            if (p.getX() >> 4 == this.pos.x && p.getZ() >> 4 == this.pos.z) out.put(p, this.level.getBlockEntity(p));
        }
        return out;
    }
}
