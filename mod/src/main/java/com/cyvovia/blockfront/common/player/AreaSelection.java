/*
 * Keeps one player's area selection in one of two modes: a box between two corners, or a boundary
 * made from an ordered list of points. Every stored position is first snapped to a quarter-block
 * grid. Each change bumps a revision counter, so callers can spot an update by comparing numbers.
 * toPolygon flattens either form into a polygon on the XZ plane. write and read move the whole
 * state in one fixed field order, so the two must change together.
 */
package com.cyvovia.blockfront.common.player;

import com.cyvovia.blockfront.Polygon;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectList;
import it.unimi.dsi.fastutil.objects.ObjectLists;

import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AreaSelection {
    /**
     * Grid step used by snap, which rounds to the nearest multiple; for example 1.13 / 0.25 =
     * 4.52, which rounds to 5 and gives 1.25.
     */
    public static final double GRID_SIZE = 1.0 / 4.0;
    public static final int MIN_POINTS = 3;

    @NotNull
    private SelectionMode mode = SelectionMode.AABB;
    @Nullable
    private Vec3 firstCorner;
    @Nullable
    private Vec3 secondCorner;
    @NotNull
    private final ObjectList<Vec3> points = new ObjectArrayList<>();
    /**
     * Goes up on every change, including clear, copyFrom and read, and is never reset; its value
     * only matters when compared with an earlier one.
     */
    private int revision = 0;

    @NotNull
    public SelectionMode getMode() {
        return this.mode;
    }

    /**
     * Changing the mode throws away the corners and the points, so data from one mode never
     * carries over into the other.
     */
    public void setMode(@NotNull SelectionMode mode) {
        this.mode = mode;
        this.clear();
    }

    public int getRevision() {
        return this.revision;
    }

    @Nullable
    public Vec3 getFirstCorner() {
        return this.firstCorner;
    }

    @Nullable
    public Vec3 getSecondCorner() {
        return this.secondCorner;
    }

    public void setFirstCorner(@NotNull Vec3 pos) {
        this.firstCorner = snapToGrid(pos);
        this.revision++;
    }

    public void setSecondCorner(@NotNull Vec3 pos) {
        this.secondCorner = snapToGrid(pos);
        this.revision++;
    }

    @NotNull
    public ObjectList<Vec3> getPoints() {
        // A read-only view backed by the live list, so later edits show through it.
        return ObjectLists.unmodifiable(this.points);
    }

    public boolean addPoint(@NotNull Vec3 pos) {
        Vec3 snapped = snapToGrid(pos);
        // Only the previous point is checked, so a repeated click on the same grid cell adds
        // nothing: it returns false and leaves the revision as it was.
        if (!this.points.isEmpty() && this.points.getLast().equals(snapped)) {
            return false;
        }
        this.points.add(snapped);
        this.revision++;
        return true;
    }

    public void setPoint(int index, @NotNull Vec3 pos) {
        // The index must already exist; set does not append.
        this.points.set(index, snapToGrid(pos));
        this.revision++;
    }

    /**
     * Despite their names, minCoord and maxCoord are just the first and second corners' values on
     * the face's axis. For a positive face, the first corner moves when its value is at least the
     * second's. For example, with first.x=5, second.x=2 and a hit at 7.1, the hit snaps to 7.0 and
     * first.x becomes 7. Returns false and changes nothing until both corners are set.
     */
    public boolean extendSelection(@NotNull Direction face, @NotNull Vec3 hit) {
        if (this.firstCorner == null || this.secondCorner == null) {
            return false;
        }
        Direction.Axis axis = face.getAxis();
        double faceCoord = snap(axis.choose(hit.x, hit.y, hit.z));
        double minCoord = axis.choose(this.firstCorner.x, this.firstCorner.y,
                this.firstCorner.z);
        double maxCoord = axis.choose(this.secondCorner.x, this.secondCorner.y,
                this.secondCorner.z);
        boolean extendFirst = face.getAxisDirection() == Direction.AxisDirection.POSITIVE ? minCoord >= maxCoord
                : minCoord <= maxCoord;
        if (extendFirst) {
            this.setFirstCorner(withAxisValue(this.firstCorner, axis, faceCoord));
        } else {
            this.setSecondCorner(withAxisValue(this.secondCorner, axis, faceCoord));
        }
        return true;
    }

    @NotNull
    private static Vec3 withAxisValue(@NotNull Vec3 vec, @NotNull Direction.Axis axis, double value) {
        return switch (axis) {
            case X -> new Vec3(value, vec.y, vec.z);
            case Y -> new Vec3(vec.x, value, vec.z);
            case Z -> new Vec3(vec.x, vec.y, value);
        };
    }

    @Nullable
    public Vec3 getLastPoint() {
        // Returns null when no points have been added.
        return this.points.isEmpty() ? null : this.points.getLast();
    }

    public void clear() {
        this.firstCorner = null;
        this.secondCorner = null;
        this.points.clear();
        this.revision++;
    }

    /**
     * Ignores the mode and checks every field.
     */
    public boolean isEmpty() {
        return this.firstCorner == null && this.secondCorner == null && this.points.isEmpty();
    }

    @Nullable
    public AABB getBounds() {
        // AABB orders each axis into min and max itself, so the corners may be given in any order.
        if (this.firstCorner != null && this.secondCorner != null) {
            return new AABB(this.firstCorner, this.secondCorner);
        }
        return null;
    }

    @NotNull
    public static Vec3 snapToGrid(@NotNull Vec3 vec) {
        return new Vec3(snap(vec.x), snap(vec.y), snap(vec.z));
    }

    public static double snap(double value) {
        return Math.round(value / GRID_SIZE) * GRID_SIZE;
    }

    @Nullable
    public Polygon toPolygon() {
        // Boundary mode keeps each point's x and z as floats and drops y; with fewer than three
        // points there is no polygon.
        if (this.mode == SelectionMode.BOUNDARY) {
            if (this.points.size() < MIN_POINTS) {
                return null;
            }
            Polygon polygon = new Polygon();
            for (Vec3 point : this.points) {
                polygon.addVertex(new Vec2((float) point.x, (float) point.z));
            }
            return polygon;
        }
        AABB bounds = this.getBounds();
        if (bounds == null) {
            return null;
        }
        // Box mode ignores the point list and walks the rectangle corner to corner: (minX,minZ),
        // (maxX,minZ), (maxX,maxZ), (minX,maxZ).
        Polygon polygon = new Polygon();
        polygon.addVertex(new Vec2((float) bounds.minX, (float) bounds.minZ));
        polygon.addVertex(new Vec2((float) bounds.maxX, (float) bounds.minZ));
        polygon.addVertex(new Vec2((float) bounds.maxX, (float) bounds.maxZ));
        polygon.addVertex(new Vec2((float) bounds.minX, (float) bounds.maxZ));
        return polygon;
    }

    public void copyFrom(@NotNull AreaSelection other) {
        this.mode = other.mode;
        // Sharing corner references is fine because Vec3 is immutable; the points are copied into
        // this object's own list, and the revision is bumped rather than copied.
        this.firstCorner = other.firstCorner;
        this.secondCorner = other.secondCorner;
        this.points.clear();
        this.points.addAll(other.points);
        this.revision++;
    }

    public void write(@NotNull FriendlyByteBuf buf) {
        // Field order is mode, a presence flag plus vector for each corner, then a varint count
        // followed by the points; read must follow the same order.
        buf.writeEnum(this.mode);
        buf.writeBoolean(this.firstCorner != null);
        if (this.firstCorner != null) {
            buf.writeVec3(this.firstCorner);
        }
        buf.writeBoolean(this.secondCorner != null);
        if (this.secondCorner != null) {
            buf.writeVec3(this.secondCorner);
        }
        buf.writeVarInt(this.points.size());
        for (Vec3 point : this.points) {
            buf.writeVec3(point);
        }
    }

    /**
     * Replaces all state with the values read and does not snap them again.
     */
    public void read(@NotNull FriendlyByteBuf buf) {
        this.mode = buf.readEnum(SelectionMode.class);
        this.firstCorner = buf.readBoolean() ? buf.readVec3() : null;
        this.secondCorner = buf.readBoolean() ? buf.readVec3() : null;
        this.points.clear();
        int size = buf.readVarInt();
        for (int i = 0; i < size; i++) {
            this.points.add(buf.readVec3());
        }
        this.revision++;
    }

    public enum SelectionMode {
        AABB("AABB", 0xFF40D0FF),
        BOUNDARY("Boundary", 0xFFFFD040);

        @NotNull
        private final String displayName;
        private final int displayColor;

        SelectionMode(@NotNull String displayName, int displayColor) {
            this.displayName = displayName;
            this.displayColor = displayColor;
        }

        @NotNull
        public String displayName() {
            return this.displayName;
        }

        public int displayColor() {
            return this.displayColor;
        }

        @NotNull
        public SelectionMode next() {
            SelectionMode[] values = SelectionMode.values();
            // Cycles with wrap-around, so BOUNDARY goes back to AABB.
            return values[(this.ordinal() + 1) % values.length];
        }
    }
}
