// Stand-in for the host's net.minecraft.world.level.border.WorldBorder.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

/** A square edge around a centre; positions outside it are out of bounds. */
public class WorldBorder {
    public static final double MAX_SIZE = 5.999997E7F;
    private double centerX;
    private double centerZ;
    private double size = MAX_SIZE;

    public double getCenterX() {
        return this.centerX;
    }

    public double getCenterZ() {
        return this.centerZ;
    }

    public void setCenter(double x, double z) {
        this.centerX = x;
        this.centerZ = z;
    }

    public double getSize() {
        return this.size;
    }

    public void setSize(double size) {
        this.size = Math.min(size, MAX_SIZE);
    }

    public boolean isWithinBounds(double x, double z) {
        double half = this.size / 2.0;
        return x >= this.centerX - half && x < this.centerX + half && z >= this.centerZ - half && z < this.centerZ + half;
    }

    public boolean isWithinBounds(BlockPos pos) {
        return this.isWithinBounds(pos.getX() + 0.5, pos.getZ() + 0.5);
    }
}
