/*
 * Precomputes, once, the collision or outline shape of a block for its four horizontal facings
 * from one north-facing box measured in 0 to 16 block units. Lookups just read the shape stored
 * for a facing.
 */
package com.cyvovia.blockfront;

import com.google.common.collect.Maps;

import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;

public class DirectionalShapes {

    @NotNull private final Map<Direction, VoxelShape> shapes = Maps.newEnumMap(Direction.class);

    /**
     * Builds VoxelShapes for all four cardinal directions from an axis-aligned
     * bounding box defined in north-facing local coordinates.
     */
    public DirectionalShapes(float minX, float minY, float minZ, float maxX, float maxY, float maxZ) {
        this.shapes.put(Direction.NORTH, Block.box(minX, minY, minZ, maxX, maxY, maxZ));
        // Worked example for the north box x 2..6, z 0..4. South turns it 180 degrees about the
        // block centre, giving x 10..14, z 12..16. East gives x 12..16, z 2..6, and west gives x
        // 0..4, z 10..14. Height is unchanged in every facing.
        this.shapes.put(Direction.SOUTH, Block.box(16f - maxX, minY, 16f - maxZ, 16f - minX, maxY, 16f - minZ));
        this.shapes.put(Direction.EAST, Block.box(16f - maxZ, minY, minX, 16f - minZ, maxY, maxX));
        this.shapes.put(Direction.WEST, Block.box(minZ, minY, 16f - maxX, maxZ, maxY, 16f - minX));
    }

    @NotNull
    public VoxelShape getShape(@NotNull Direction dir) {
        // The constructor fills only the four horizontal keys.
        return this.shapes.get(dir);
    }
}
