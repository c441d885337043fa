/*
 * Holds a baked mesh as packed per-vertex floats plus one flag byte per vertex. It is built by
 * appending vertices through the nested Builder, then drawn by pushing every vertex through a
 * pose's position and normal matrices into a VertexConsumer. The flag byte lets flat cubes keep
 * chosen normal axes non-negative after transformation. All vertices share one color. Nothing in
 * the class writes to the arrays after construction, so one mesh can be rendered repeatedly.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import it.unimi.dsi.fastutil.bytes.ByteArrayList;
import it.unimi.dsi.fastutil.floats.FloatArrayList;

import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix3f;
import org.joml.Matrix4f;

import software.bernie.geckolib.cache.object.GeoCube;

public final class BoneMesh {

    /**
     * Eight floats per vertex: position x, y, z at offsets 0 to 2, the normal at 3 to 5, and
     * texture u, v at 6 and 7.
     */
    private static final int STRIDE = 8;
    /**
     * Bit values for the flag byte; each one marks an axis whose transformed normal component is
     * flipped to non-negative.
     */
    private static final byte FLAG_NEG_X = 1;
    private static final byte FLAG_NEG_Y = 2;
    private static final byte FLAG_NEG_Z = 4;

    /**
     * Its length is always STRIDE times flags.length, because Builder.addVertex appends eight
     * floats and one byte per call.
     */
    private final float[] vertexData;
    private final byte[] flags;
    private final int color;

    private BoneMesh(float[] vertexData, byte[] flags, int color) {
        this.vertexData = vertexData;
        this.flags = flags;
        this.color = color;
    }

    /**
     * Counts the flag bytes, which match the vertex count because each vertex has exactly one.
     */
    public int vertexCount() {
        return this.flags.length;
    }

    public void render(@NotNull PoseStack.Pose pose, @NotNull VertexConsumer consumer, int light, int overlay) {
        // Matrix entries are copied into locals once, so the loop below reads no matrix fields per
        // vertex.
        Matrix4f pm = pose.pose();
        float pm00 = pm.m00(), pm01 = pm.m01(), pm02 = pm.m02();
        float pm10 = pm.m10(), pm11 = pm.m11(), pm12 = pm.m12();
        float pm20 = pm.m20(), pm21 = pm.m21(), pm22 = pm.m22();
        float pm30 = pm.m30(), pm31 = pm.m31(), pm32 = pm.m32();

        Matrix3f nm = pose.normal();
        float nm00 = nm.m00(), nm01 = nm.m01(), nm02 = nm.m02();
        float nm10 = nm.m10(), nm11 = nm.m11(), nm12 = nm.m12();
        float nm20 = nm.m20(), nm21 = nm.m21(), nm22 = nm.m22();

        float[] data = this.vertexData;
        byte[] vertexFlags = this.flags;

        int off = 0;
        for (int i = 0; i < vertexFlags.length; i++, off += STRIDE) {
            float px = data[off];
            float py = data[off + 1];
            float pz = data[off + 2];
            float nx = data[off + 3];
            float ny = data[off + 4];
            float nz = data[off + 5];

            // The normal is multiplied by the normal matrix and not renormalised here, so its
            // length is whatever that matrix produces.
            float tnx = nm00 * nx + nm10 * ny + nm20 * nz;
            float tny = nm01 * nx + nm11 * ny + nm21 * nz;
            float tnz = nm02 * nx + nm12 * ny + nm22 * nz;

            byte f = vertexFlags[i];
            // For a cube of size (2, 0, 3) the flags are 5 (X and Z), so a transformed normal
            // (-0.5, 0.8, -0.2) is emitted as (0.5, 0.8, 0.2); Y is left as it is.
            if (f != 0) {
                if ((f & FLAG_NEG_X) != 0 && tnx < 0) tnx = -tnx;
                if ((f & FLAG_NEG_Y) != 0 && tny < 0) tny = -tny;
                if ((f & FLAG_NEG_Z) != 0 && tnz < 0) tnz = -tnz;
            }

            // The position is transformed as a point with w = 1, so the m30 to m32 translation is
            // added; u and v pass through unchanged.
            consumer.addVertex(
                    pm00 * px + pm10 * py + pm20 * pz + pm30,
                    pm01 * px + pm11 * py + pm21 * pz + pm31,
                    pm02 * px + pm12 * py + pm22 * pz + pm32,
                    this.color,
                    data[off + 6], data[off + 7],
                    overlay, light,
                    tnx, tny, tnz
            );
        }
    }

    public static final class Builder {

        @NotNull
        private final FloatArrayList floats = new FloatArrayList();
        @NotNull
        private final ByteArrayList flags = new ByteArrayList();
        /**
         * Each addVertex overwrites this, so the last color passed becomes the whole mesh's color;
         * it stays -1 if no vertex is added.
         */
        private int color = -1;

        // Marks the normal axes that are kept non-negative for cubes that are flat along another axis.
        public static byte computeFlags(@NotNull GeoCube cube) {
            // An axis is flagged when either of the other two sizes is exactly zero. Size (0, 1,
            // 1) flags Y and Z, size (1, 0, 0) flags all three, and a cube with no zero side flags
            // none.
            Vec3 size = cube.size();
            boolean zeroX = size.x() == 0;
            boolean zeroY = size.y() == 0;
            boolean zeroZ = size.z() == 0;

            byte out = 0;
            if (zeroY || zeroZ) out |= FLAG_NEG_X;
            if (zeroX || zeroZ) out |= FLAG_NEG_Y;
            if (zeroX || zeroY) out |= FLAG_NEG_Z;
            return out;
        }

        public void addVertex(float px, float py, float pz, float nx, float ny, float nz, float u, float v, byte flags, int color) {
            this.floats.add(px);
            this.floats.add(py);
            this.floats.add(pz);
            this.floats.add(nx);
            this.floats.add(ny);
            this.floats.add(nz);
            this.floats.add(u);
            this.floats.add(v);
            this.flags.add(flags);
            this.color = color;
        }

        @NotNull
        public BoneMesh build() {
            // An empty builder yields a mesh with zero vertices, whose render emits nothing.
            return new BoneMesh(this.floats.toFloatArray(), this.flags.toByteArray(), this.color);
        }
    }
}
