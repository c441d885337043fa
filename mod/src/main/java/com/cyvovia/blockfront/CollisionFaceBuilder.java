package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;

/**
 * Builds axis-aligned quads that follow the collision boxes around a face. Quads are placed on
 * every box surface lying on the face plane, and side quads are added where the surface steps
 * up or down at the edges of those platforms. Parts covered by neighbouring boxes are cut away.
 */
public final class CollisionFaceBuilder {

    /** Tolerance used when matching box planes and probing the block lattice. */
    private static final double EPSILON = 0.001;

    /** How far probe planes are pushed off a surface along its normal. */
    private static final double SIDE_OFFSET = 0.005;

    /** Smallest extent a box or rectangle may have to count as non-empty. */
    private static final double MIN_EXTENT = 0.0001;

    private CollisionFaceBuilder() {}

    /**
     * Builds the quads for a UV rectangle projected onto the collision geometry around a face.
     *
     * @param getter the block getter used to read collision shapes
     * @param side the direction pointing out of the surface
     * @param centerX the x coordinate of the face center
     * @param centerY the y coordinate of the face center
     * @param centerZ the z coordinate of the face center
     * @param minU the first u coordinate of the rectangle
     * @param minV the first v coordinate of the rectangle
     * @param maxU the second u coordinate of the rectangle
     * @param maxV the second v coordinate of the rectangle
     * @param scaleU the world size covered by one unit of u
     * @param scaleV the world size covered by one unit of v
     * @param flipV whether the u direction is flipped
     * @param rot90r the number of 90-degree rotation steps of the UV frame
     * @return the generated quads
     */
    @NotNull
    public static List<DecalQuad> getFaces(
        @NotNull BlockGetter getter,
        @NotNull Direction side,
        double centerX,
        double centerY,
        double centerZ,
        float minU,
        float minV,
        float maxU,
        float maxV,
        float scaleU,
        float scaleV,
        boolean flipV,
        int rot90r
    ) {
        // Frame axes and scales come from the side and rotation; every world/UV conversion below
        // goes through this frame.
        FaceFrame frame = new FaceFrame(side, new double[]{centerX, centerY, centerZ}, scaleU, scaleV, flipV, rot90r);
        double[] min = new double[3];
        double[] max = new double[3];
        // The search box spans the UV rectangle on the face plane and reaches the larger rectangle
        // extent in front of and behind it. A 2 by 1 world-unit rectangle searches 2 units each
        // way along the normal.
        frame.setBounds(minU, minV, maxU, maxV, min, max);
        return sliceFaces(frame, collectBoxes(getter, min, max), min, max);
    }

    /**
     * Emits one quad per free rectangle of every box surface lying on the face plane, then one
     * side quad per free rectangle of every wall found at the edges of those rectangles.
     */
    @NotNull
    static List<DecalQuad> sliceFaces(@NotNull FaceFrame frame, @NotNull List<CollisionBox> boxes, double[] min, double[] max) {
        double plane = frame.center[frame.axis];
        ObjectArrayList<DecalQuad> faces = new ObjectArrayList<>();
        // No boxes means an empty list, not null.
        if (boxes.isEmpty()) {
            return faces;
        }
        int axis = frame.axis;
        int sign = frame.sign;
        // Probe planes just off the surface. A box crossing front sticks out of the surface and
        // covers it. A box crossing back lies behind the plane, so its side can form a wall going
        // down.
        double front = plane + sign * SIDE_OFFSET;
        double back = plane - sign * SIDE_OFFSET;
        ObjectArrayList<FaceRect> platforms = new ObjectArrayList<>();
        ObjectArrayList<double[]> rects = new ObjectArrayList<>();
        for (CollisionBox box : boxes) {
            // Only boxes whose outward face lies on the face plane
            if (Math.abs((sign > 0 ? box.max[axis] : box.min[axis]) - plane) > EPSILON) {
                continue;
            }
            rects.clear();
            // Intersect the box face with the search rectangle. Rects are always laid out as {lo1,
            // hi1, lo2, hi2}.
            addClippedRect(rects, box.min[frame.uAxis], box.max[frame.uAxis], box.min[frame.vAxis], box.max[frame.vAxis], min[frame.uAxis], max[frame.uAxis], min[frame.vAxis], max[frame.vAxis]);
            // Cut out parts hidden under other boxes that rise through the front probe plane.
            clipRects(rects, boxes, box, axis, front, frame.uAxis, frame.vAxis);
            for (double[] rect : rects) {
                // Each visible platform rect is kept so its four edges can be checked for walls
                // below.
                platforms.add(new FaceRect(rect));
                faces.add(frame.makeFace(rect, plane, box.origin));
            }
        }
        for (FaceRect platform : platforms) {
            // Pass 0 checks the edges at min u and max u, with walls spanning v. Pass 1 checks the
            // v edges, with walls spanning u.
            for (int pass = 0; pass < 2; pass++) {
                int edgeAxis = pass == 0 ? frame.uAxis : frame.vAxis;
                int spanAxis = pass == 0 ? frame.vAxis : frame.uAxis;
                double spanMin = pass == 0 ? platform.vMin : platform.uMin;
                double spanMax = pass == 0 ? platform.vMax : platform.uMax;
                for (int dir = -1; dir <= 1; dir += 2) {
                    double edge = pass == 0 ? (dir > 0 ? platform.uMax : platform.uMin) : (dir > 0 ? platform.vMax : platform.vMin);
                    // The wall may only be as deep as the search rectangle extends past this edge.
                    // The decal folds over the edge by that much and no further.
                    double reach = dir > 0 ? max[edgeAxis] - edge : edge - min[edgeAxis];
                    // The edge is at or beyond the search bound, so no part of the decal reaches a
                    // wall.
                    if (reach <= MIN_EXTENT) {
                        continue;
                    }
                    for (CollisionBox box : boxes) {
                        // Wall going down behind the edge
                        if (Math.abs((dir > 0 ? box.max[edgeAxis] : box.min[edgeAxis]) - edge) <= EPSILON && box.min[axis] < back && box.max[axis] > back) {
                            rects.clear();
                            addClippedRect(rects, box.min[spanAxis], box.max[spanAxis], box.min[axis], box.max[axis], spanMin, spanMax,
                                Math.min(plane, plane - sign * reach), Math.max(plane, plane - sign * reach));
                            // Boxes just outside the edge cover this wall and are cut away.
                            clipRects(rects, boxes, box, edgeAxis, edge + dir * SIDE_OFFSET, spanAxis, axis);
                            for (double[] rect : rects) {
                                faces.add(frame.makeSideFace(rect, edgeAxis, dir, dir, spanAxis, edge, box.origin));
                            }
                        }
                        // Wall going up in front of the edge
                        if (Math.abs((dir > 0 ? box.min[edgeAxis] : box.max[edgeAxis]) - edge) <= EPSILON && box.min[axis] < front && box.max[axis] > front) {
                            rects.clear();
                            addClippedRect(rects, box.min[spanAxis], box.max[spanAxis], box.min[axis], box.max[axis], spanMin, spanMax,
                                Math.min(plane, plane + sign * reach), Math.max(plane, plane + sign * reach));
                            clipRects(rects, boxes, box, edgeAxis, edge - dir * SIDE_OFFSET, spanAxis, axis);
                            for (double[] rect : rects) {
                                // This wall faces back toward the platform, so its direction is
                                // -dir.
                                faces.add(frame.makeSideFace(rect, edgeAxis, dir, -dir, spanAxis, edge, box.origin));
                            }
                        }
                    }
                }
            }
        }
        return faces;
    }

    /**
     * Walks the block lattice spanned by {@code min}..{@code max} and returns every collision
     * box that has volume, clamped to its block and converted to world coordinates.
     *
     * @param getter the block getter providing collision shape data
     * @param min the minimum corner of the search volume
     * @param max the maximum corner of the search volume
     * @return the collision boxes found in the search volume
     */
    @NotNull
    private static List<CollisionBox> collectBoxes(@NotNull BlockGetter getter, double[] min, double[] max) {
        ObjectArrayList<CollisionBox> boxes = new ObjectArrayList<>();
        // EPSILON widens the lattice so blocks whose faces sit exactly on a bound are included. A
        // max x of 3.0 floors 3.001 to 3, which keeps block 3.
        for (BlockPos pos : BlockPos.betweenClosed(
            Mth.floor(min[0] - EPSILON), Mth.floor(min[1] - EPSILON), Mth.floor(min[2] - EPSILON),
            Mth.floor(max[0] + EPSILON), Mth.floor(max[1] + EPSILON), Mth.floor(max[2] + EPSILON)
        )) {
            BlockState state = getter.getBlockState(pos);
            if (state.isAir()) continue;
            VoxelShape shape = state.getCollisionShape(getter, pos);
            if (shape.isEmpty()) continue;
            // betweenClosed reuses one mutable position, so each box needs its own immutable copy.
            BlockPos origin = pos.immutable();
            shape.forAllBoxes((bx0, by0, bz0, bx1, by1, bz1) -> {
                CollisionBox box = new CollisionBox(origin);
                // Shape boxes are clamped to their own block, so parts sticking into neighbours
                // are dropped.
                box.min[0] = origin.getX() + Math.max(0.0, bx0);
                box.min[1] = origin.getY() + Math.max(0.0, by0);
                box.min[2] = origin.getZ() + Math.max(0.0, bz0);
                box.max[0] = origin.getX() + Math.min(1.0, bx1);
                box.max[1] = origin.getY() + Math.min(1.0, by1);
                box.max[2] = origin.getZ() + Math.min(1.0, bz1);
                // Boxes thinner than MIN_EXTENT on any axis are skipped.
                if (box.max[0] - box.min[0] > MIN_EXTENT && box.max[1] - box.min[1] > MIN_EXTENT && box.max[2] - box.min[2] > MIN_EXTENT) {
                    boxes.add(box);
                }
            });
        }
        return boxes;
    }

    private static void addClippedRect(@NotNull List<double[]> list, double aLo, double aHi, double bLo, double bHi, double cLo, double cHi, double dLo, double dHi) {
        double loA = Math.max(aLo, cLo);
        double hiA = Math.min(aHi, cHi);
        double loB = Math.max(bLo, dLo);
        double hiB = Math.min(bHi, dHi);
        // Pieces no wider than MIN_EXTENT on either axis are discarded.
        if (hiA - loA > MIN_EXTENT && hiB - loB > MIN_EXTENT) {
            list.add(new double[]{loA, hiA, loB, hiB});
        }
    }

    /** Cuts away the parts of {@code rects} covered by other boxes crossing the plane {@code side} on {@code axis}. */
    private static void clipRects(@NotNull ObjectArrayList<double[]> rects, @NotNull List<CollisionBox> boxes, @NotNull CollisionBox self, int axis, double side, int u, int v) {
        for (CollisionBox other : boxes) {
            // Once everything is covered, the remaining boxes need not be checked.
            if (rects.isEmpty()) return;
            if (other == self) continue;
            // Only boxes strictly crossing the probe plane can cover the rects.
            if (other.min[axis] >= side || other.max[axis] <= side) continue;
            double cMin = other.min[u];
            double cMax = other.max[u];
            double dMin = other.min[v];
            double dMax = other.max[v];
            // Iterate backward because removal shifts later entries and new pieces are appended at
            // the end. Indices still to visit stay valid, and new pieces never overlap this box
            // again.
            for (int i = rects.size() - 1; i >= 0; i--) {
                double[] r = rects.get(i);
                double loC = Math.max(r[0], cMin);
                double hiC = Math.min(r[1], cMax);
                double loD = Math.max(r[2], dMin);
                double hiD = Math.min(r[3], dMax);
                if (hiC - loC <= MIN_EXTENT || hiD - loD <= MIN_EXTENT) {
                    continue;
                }
                rects.remove(i);
                // Split into non-overlapping pieces: full-width bands below and above the overlap,
                // then left and right pieces within its v range. For 0..1 by 0..1 minus 0.25..0.5
                // by 0.25..0.5 this gives [0,1,0,0.25], [0,1,0.5,1], [0,0.25,0.25,0.5] and
                // [0.5,1,0.25,0.5].
                if (loD - r[2] > MIN_EXTENT) rects.add(new double[]{r[0], r[1], r[2], loD});
                if (r[3] - hiD > MIN_EXTENT) rects.add(new double[]{r[0], r[1], hiD, r[3]});
                if (loC - r[0] > MIN_EXTENT) rects.add(new double[]{r[0], loC, loD, hiD});
                if (r[1] - hiC > MIN_EXTENT) rects.add(new double[]{hiC, r[1], loD, hiD});
            }
        }
    }

    /** One collision box in world coordinates, clamped to its block. */
    static final class CollisionBox {

        final double[] min = new double[3];
        final double[] max = new double[3];
        @NotNull private final BlockPos origin;

        CollisionBox(@NotNull BlockPos origin) {
            this.origin = origin;
        }
    }

    /** A free rectangle on the face plane, given as its u range and v range. */
    private static final class FaceRect {

        private final double uMin;
        private final double uMax;
        private final double vMin;
        private final double vMax;

        private FaceRect(double[] rect) {
            uMin = rect[0];
            uMax = rect[1];
            vMin = rect[2];
            vMax = rect[3];
        }
    }

    /** The face's axes and UV scale, plus all world/UV/quad conversions. */
    static final class FaceFrame {

        private final int axis;
        private final int uAxis;
        private final int vAxis;
        private final int sign;
        private final double[] center;
        private final float scaleU;
        private final float scaleV;

        FaceFrame(@NotNull Direction side, double[] center, float scaleU, float scaleV, boolean flipV, int rot90r) {
            // The axis ordinal is used as an index into the x, y, z arrays.
            this.axis = side.getAxis().ordinal();
            this.sign = side.getAxisDirection().getStep();
            this.center = center;
            int base_u;
            int base_v;
            // Y faces map u to x and v to z. X faces use z and y. Z faces use x and y.
            if (side.getAxis() == Direction.Axis.Y) { base_u = 0; base_v = 2; }
            else { base_u = side.getAxis() == Direction.Axis.X ? 2 : 0; base_v = 1; }
            // The mask keeps 0..3 even for negative rotation counts. For example, -1 becomes 3.
            int rot = rot90r & 3;
            boolean swap = (rot & 1) != 0;
            boolean flipU = flipV != (rot == 1 || rot == 2);
            boolean negV = rot == 2 || rot == 3;
            this.uAxis = swap ? base_v : base_u;
            this.vAxis = swap ? base_u : base_v;
            // Scales are stored as signed UV units per world unit. With no rotation, v falls as
            // the world coordinate rises. A scaleV of 2 stores -0.5, so uv 0..1 spans 2 world
            // units.
            this.scaleU = (flipU ? -1.0f : 1.0f) / scaleU;
            this.scaleV = (negV ? 1.0f : -1.0f) / scaleV;
        }

        void setBounds(float minU, float minV, float maxU, float maxV, double[] min, double[] max) {
            double u0 = toWorldU(minU);
            double u1 = toWorldU(maxU);
            double v0 = toWorldV(minV);
            double v1 = toWorldV(maxV);
            // Sort the bounds, because negative scales can invert them.
            min[uAxis] = Math.min(u0, u1);
            max[uAxis] = Math.max(u0, u1);
            min[vAxis] = Math.min(v0, v1);
            max[vAxis] = Math.max(v0, v1);
            double margin = Math.max(max[uAxis] - min[uAxis], max[vAxis] - min[vAxis]);
            min[axis] = center[axis] - margin;
            max[axis] = center[axis] + margin;
        }

        private double toWorldU(float uv) { return center[uAxis] + (uv - 0.5f) / scaleU; }
        private double toWorldV(float uv) { return center[vAxis] + (uv - 0.5f) / scaleV; }
        /**
         * The face center maps to UV 0.5.
         */
        private float toUv(int dimension, double world) { return 0.5f + (float) (world - center[dimension]) * (dimension == uAxis ? scaleU : scaleV); }

        @NotNull
        private DecalQuad makeFace(double[] rect, double coord, @NotNull BlockPos origin) {
            double[] c = new double[3];
            // The corner is at the low u and low v of the rect on the plane. du and dv run along
            // the two in-plane axes.
            c[uAxis] = rect[0];
            c[vAxis] = rect[2];
            c[axis] = coord;
            float[] du = new float[3];
            float[] dv = new float[3];
            du[uAxis] = (float) (rect[1] - rect[0]);
            dv[vAxis] = (float) (rect[3] - rect[2]);
            float u0 = toUv(uAxis, rect[0]);
            float v0 = toUv(vAxis, rect[2]);
            float u1 = toUv(uAxis, rect[1]);
            float v1 = toUv(vAxis, rect[3]);
            return new DecalQuad(c, du, dv, u0, v0, u1 - u0, 0.0f, 0.0f, v1 - v0, Direction.fromAxisAndDirection(Direction.Axis.VALUES[axis], sign > 0 ? Direction.AxisDirection.POSITIVE : Direction.AxisDirection.NEGATIVE), origin);
        }

        @NotNull
        private DecalQuad makeSideFace(double[] rect, int edgeAxis, int verticalSign, int facingSign, int spanAxis, double wall, @NotNull BlockPos origin) {
            double center = this.center[axis];
            // side is the rect end nearer the face plane and hi is the far end. The quad starts at
            // side and du points toward hi, so du may be negative.
            boolean topHigher = Math.abs(rect[2] - center) <= Math.abs(rect[3] - center);
            double side = topHigher ? rect[2] : rect[3];
            double hi = topHigher ? rect[3] : rect[2];
            double[] c = new double[3];
            c[edgeAxis] = wall;
            c[spanAxis] = rect[0];
            c[axis] = side;
            float[] du = new float[3];
            float[] dv = new float[3];
            du[axis] = (float) (hi - side);
            dv[spanAxis] = (float) (rect[1] - rect[0]);
            // Depth along the normal becomes distance past the wall along the edge axis, so the
            // texture continues as if the wall were unfolded flat. A point 0.2 below the plane
            // reads the UV at wall + verticalSign * 0.2.
            float uStart = toUv(edgeAxis, wall + verticalSign * Math.abs(side - center));
            float uEnd = toUv(edgeAxis, wall + verticalSign * Math.abs(hi - center));
            float vStart = toUv(spanAxis, rect[0]);
            float vEnd = toUv(spanAxis, rect[1]);
            Direction dir = Direction.fromAxisAndDirection(Direction.Axis.VALUES[edgeAxis], facingSign > 0 ? Direction.AxisDirection.POSITIVE : Direction.AxisDirection.NEGATIVE);
            // When the wall crosses u, walking down it advances u. Otherwise it advances v, so the
            // deltas go in swapped slots.
            if (edgeAxis == uAxis) return new DecalQuad(c, du, dv, uStart, vStart, uEnd - uStart, 0.0f, 0.0f, vEnd - vStart, dir, origin);
            return new DecalQuad(c, du, dv, vStart, uStart, 0.0f, uEnd - uStart, vEnd - vStart, 0.0f, dir, origin);
        }
    }
}
