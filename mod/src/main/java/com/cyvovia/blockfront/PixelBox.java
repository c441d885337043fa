package com.cyvovia.blockfront;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;

/**
 * The {@link DirectionalShapes} of a box given in pixels (0 to 16) facing north, under the name
 * the facing blocks use.
 */
public class PixelBox extends DirectionalShapes {
    public PixelBox(float minX, float minY, float minZ, float maxX, float maxY, float maxZ) {
        super(minX, minY, minZ, maxX, maxY, maxZ);
    }

    @NotNull
    public VoxelShape forDirection(@NotNull Direction dir) {
        return this.getShape(dir);
    }
}
