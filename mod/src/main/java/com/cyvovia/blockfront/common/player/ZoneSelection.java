package com.cyvovia.blockfront.common.player;

import com.cyvovia.blockfront.Polygon2D;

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

/**
 * A zone being drawn: which shape mode is active, the corner pair for the AABB mode, and the
 * ordered boundary points for the boundary mode.
 *
 * <p> A {@linkplain #getRevision() revision} counter bumps on any change, so callers can compare
 * revisions instead of comparing field by field. </p>
 *
 * <p> Positions are quantised to a {@link #GRID_SIZE} grid as they are placed. </p>
 */
public final class ZoneSelection {
    /**
     * Grid step (in blocks) that corner and boundary-point placements snap to.
     */
    public static final double GRID_SIZE = 0.25;
    /**
     * Minimum boundary vertices required before {@link #toPolygon()} produces a shape.
     */
    public static final int MIN_BOUNDARY_POINTS = 3;

    /**
     * A new selection starts in AABB mode with no geometry.
     */
    private @NotNull ShapeMode mode = ShapeMode.AABB;
    private @Nullable Vec3 firstCorner;
    private @Nullable Vec3 secondCorner;
    /**
     * addPoint and setPoint store grid-snapped positions. copyFrom and read store positions
     * exactly as given.
     */
    private final @NotNull ObjectList<Vec3> points = new ObjectArrayList<>();

    /**
     * Only ever incremented and wraps on int overflow, so compare revisions for equality, not
     * order.
     */
    private int revision = 0;

    /**
     * @return the active shape mode.
     */
    public @NotNull ShapeMode getMode() {
        return this.mode;
    }

    /**
     * Switches the active mode and clears all in-progress geometry.
     *
     * @param mode the mode to activate.
     */
    public void setMode(final @NotNull ShapeMode mode) {
        this.mode = mode;
        // reset also bumps the revision, so a mode switch is observable even when nothing had been
        // placed.
        this.reset();
    }

    /**
     * @return a counter that increments whenever any of the selection geometry changes.
     */
    public int getRevision() {
        return this.revision;
    }

    /**
     * @return the first AABB corner, or {@code null} before placement.
     */
    public @Nullable Vec3 getFirstCorner() {
        return this.firstCorner;
    }

    /**
     * @return the second AABB corner, or {@code null} before placement.
     */
    public @Nullable Vec3 getSecondCorner() {
        return this.secondCorner;
    }

    /**
     * Places the first AABB corner, snapped to the grid.
     *
     * @param pos the position.
     */
    public void setFirstCorner(final @NotNull Vec3 pos) {
        this.firstCorner = snapToGrid(pos);
        // Bumps even when the snapped corner equals the previous one.
        this.revision++;
    }

    /**
     * Places the second AABB corner, snapped to the grid.
     *
     * @param pos the position.
     */
    public void setSecondCorner(final @NotNull Vec3 pos) {
        this.secondCorner = snapToGrid(pos);
        this.revision++;
    }

    /**
     * @return an unmodifiable view of the boundary points in placement order.
     */
    public @NotNull ObjectList<Vec3> getPoints() {
        return ObjectLists.unmodifiable(this.points);
    }

    /**
     * Appends a boundary vertex, snapped to the grid. A position identical to the last placed
     * vertex is ignored.
     *
     * @param point the position.
     * @return {@code true} if the point was added, {@code false} if it duplicated the last vertex.
     */
    public boolean addPoint(final @NotNull Vec3 point) {
        final Vec3 snapped = snapToGrid(point);
        // Only a repeat of the last vertex is rejected; earlier vertices may recur. The check runs
        // after snapping, so 1.05 and 1.1 both become 1.0 and count as duplicates.
        if (!this.points.isEmpty() && this.points.getLast().equals(snapped)) {
            return false;
        }
        this.points.add(snapped);
        this.revision++;
        return true;
    }

    /**
     * Replaces an existing boundary vertex with a grid-snapped position.
     *
     * @param index the vertex index.
     * @param point the new position.
     */
    public void setPoint(final int index, final @NotNull Vec3 point) {
        // No duplicate check here. An index outside [0, size) throws from the list.
        this.points.set(index, snapToGrid(point));
        this.revision++;
    }

    /**
     * Moves the AABB corner on the aimed face's side to the point's snapped coordinate along that
     * face's axis.
     *
     * @param face  the looked-at face ({@link Direction}).
     * @param point the looked-at position.
     * @return {@code true} if a corner was dragged.
     */
    public boolean dragCorner(final @NotNull Direction face, final @NotNull Vec3 point) {
        // Dragging needs both corners; with either missing nothing changes.
        if (this.firstCorner == null || this.secondCorner == null) {
            return false;
        }

        final Direction.Axis axis = face.getAxis();
        final double target = snap(axis.choose(point.x, point.y, point.z));
        final double firstCoord = axis.choose(this.firstCorner.x, this.firstCorner.y, this.firstCorner.z);
        final double secondCoord = axis.choose(this.secondCorner.x, this.secondCorner.y, this.secondCorner.z);
        // A positive-facing face moves the corner with the larger coordinate on that axis; a
        // negative-facing face moves the smaller one. Ties move the first corner. For example, an
        // east face with first.x=2 and second.x=5 moves the second corner.
        final boolean dragFirst = face.getAxisDirection() == Direction.AxisDirection.POSITIVE
                ? firstCoord >= secondCoord : firstCoord <= secondCoord;
        if (dragFirst) {
            // Going through the setters re-snaps the result and bumps the revision. The target may
            // pass the other corner; getBounds orders them again.
            this.setFirstCorner(withAxisCoordinate(this.firstCorner, axis, target));
        } else {
            this.setSecondCorner(withAxisCoordinate(this.secondCorner, axis, target));
        }
        return true;
    }

    private static @NotNull Vec3 withAxisCoordinate(final @NotNull Vec3 pos, final Direction.@NotNull Axis axis, final double value) {
        // The switch covers all three axes, so no default branch is needed.
        return switch (axis) {
            case X -> new Vec3(value, pos.y, pos.z);
            case Y -> new Vec3(pos.x, value, pos.z);
            case Z -> new Vec3(pos.x, pos.y, value);
        };
    }

    /**
     * @return the newest boundary vertex, or {@code null} when no points have been placed.
     */
    public @Nullable Vec3 getLastPoint() {
        return this.points.isEmpty() ? null : this.points.getLast();
    }

    /**
     * Clears all in-progress corners and points.
     */
    public void reset() {
        this.firstCorner = null;
        this.secondCorner = null;
        this.points.clear();
        // Bumps even when the selection was already empty.
        this.revision++;
    }

    /**
     * @return {@code true} when no geometry has been placed yet.
     */
    public boolean isEmpty() {
        return this.firstCorner == null && this.secondCorner == null && this.points.isEmpty();
    }

    /**
     * @return the AABB spanned by the two corners, or {@code null} until both are placed.
     */
    public @Nullable AABB getBounds() {
        if (this.firstCorner == null || this.secondCorner == null) {
            return null;
        }
        // AABB takes the per-axis min and max, so the corners may be placed in any order.
        return new AABB(this.firstCorner, this.secondCorner);
    }

    /**
     * Snaps a world position to the {@linkplain #GRID_SIZE grid}.
     *
     * @param pos the raw position.
     * @return the grid-snapped position.
     */
    public static @NotNull Vec3 snapToGrid(final @NotNull Vec3 pos) {
        return new Vec3(snap(pos.x), snap(pos.y), snap(pos.z));
    }

    /**
     * Snaps a single coordinate to the grid.
     *
     * @param coordinate the raw coordinate.
     * @return the snapped coordinate.
     */
    public static double snap(final double coordinate) {
        // Math.round rounds halves upward. For example, 1.1 gives 4.4, which rounds to 4 and
        // yields 1.0; 0.125 gives 0.5, which rounds to 1 and yields 0.25; -0.125 yields 0.0.
        return Math.round(coordinate / GRID_SIZE) * GRID_SIZE;
    }

    /**
     * Converts the current geometry into a top-down {@link Polygon2D}: the boundary points for
     * boundary mode, the rectangle of the bounds for AABB mode.
     *
     * @return the polygon, or {@code null} if the current mode lacks enough geometry.
     */
    public @Nullable Polygon2D toPolygon() {
        // Only the boundary mode uses the points; every other mode falls through to the corner
        // rectangle.
        if (this.mode == ShapeMode.BOUNDARY) {
            if (this.points.size() < MIN_BOUNDARY_POINTS) {
                return null;
            }
            final Polygon2D polygon = new Polygon2D();
            for (final Vec3 point : this.points) {
                // Y is dropped; the polygon lies in the X/Z plane.
                polygon.addVertex(new Vec2((float) point.x, (float) point.z));
            }
            return polygon;
        }

        final AABB bounds = this.getBounds();
        if (bounds == null) {
            return null;
        }
        final Polygon2D polygon = new Polygon2D();
        // Vertices go around the rectangle in order: (minX,minZ), (maxX,minZ), (maxX,maxZ),
        // (minX,maxZ).
        polygon.addVertex(new Vec2((float) bounds.minX, (float) bounds.minZ));
        polygon.addVertex(new Vec2((float) bounds.maxX, (float) bounds.minZ));
        polygon.addVertex(new Vec2((float) bounds.maxX, (float) bounds.maxZ));
        polygon.addVertex(new Vec2((float) bounds.minX, (float) bounds.maxZ));
        return polygon;
    }

    /**
     * Overwrites this instance's geometry with another selection's state.
     *
     * @param other the selection to copy from.
     */
    public void copyFrom(final @NotNull ZoneSelection other) {
        this.mode = other.mode;
        // The corner references are shared, not copied. Vec3 fields are final, so neither
        // selection can change them.
        this.firstCorner = other.firstCorner;
        this.secondCorner = other.secondCorner;
        this.points.clear();
        this.points.addAll(other.points);
        this.revision++;
    }

    /**
     * Writes the selection to a buffer.
     *
     * @param buf the destination buffer.
     */
    public void write(final @NotNull FriendlyByteBuf buf) {
        // The field order here must match read exactly: mode, then a flag and corner, a flag and
        // corner, then the point count and points.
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
        for (final Vec3 point : this.points) {
            buf.writeVec3(point);
        }
    }

    /**
     * Rebuilds the selection from a buffer produced by {@link #write(FriendlyByteBuf)} and bumps
     * the revision.
     *
     * @param buf the source buffer.
     */
    public void read(final @NotNull FriendlyByteBuf buf) {
        // Values are taken as sent, without snapping or a minimum point count.
        this.mode = buf.readEnum(ShapeMode.class);
        this.firstCorner = buf.readBoolean() ? buf.readVec3() : null;
        this.secondCorner = buf.readBoolean() ? buf.readVec3() : null;
        this.points.clear();
        final int count = buf.readVarInt();
        for (int i = 0; i < count; i++) {
            this.points.add(buf.readVec3());
        }
        this.revision++;
    }

    /**
     * The shape the selection currently draws.
     */
    public enum ShapeMode {
        /**
         * writeEnum sends the ordinal, so reordering these constants changes both the wire format
         * and the next() cycle.
         */
        AABB("AABB", 0xFF40D0FF),
        BOUNDARY("Boundary", 0xFFFFD040);

        private final @NotNull String displayName;
        private final int displayColor;

        ShapeMode(final @NotNull String displayName, final int displayColor) {
            this.displayName = displayName;
            this.displayColor = displayColor;
        }

        /**
         * @return the human-readable mode name.
         */
        public @NotNull String displayName() {
            return this.displayName;
        }

        /**
         * @return the ARGB color of the mode name - blue for AABB, yellow for boundary.
         */
        public int displayColor() {
            return this.displayColor;
        }

        /**
         * @return the next mode in the cycle (wraps around).
         */
        public @NotNull ShapeMode next() {
            final ShapeMode[] values = values();
            // The cycle wraps from the last constant back to the first: AABB, then BOUNDARY, then
            // AABB.
            return values[(this.ordinal() + 1) % values.length];
        }
    }
}
