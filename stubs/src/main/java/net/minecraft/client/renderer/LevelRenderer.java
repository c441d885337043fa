// Stand-in for the host's net.minecraft.client.renderer.LevelRenderer.
package net.minecraft.client.renderer;

import java.util.HashSet;
import java.util.Set;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import org.joml.Matrix4f;

// Keeps the sections marked for rebuild; the line-box helpers and the crosshair block's outline really emit their vertices.
public class LevelRenderer implements AutoCloseable {
    private final Set<Long> dirtySections = new HashSet<>();
    private boolean allChanged;

    public static int getLightColor(BlockAndTintGetter level, BlockPos pos) {
        int sky = level.getBrightness(LightLayer.SKY, pos);
        int block = level.getBrightness(LightLayer.BLOCK, pos);
        return sky << 20 | block << 4;
    }

    public void allChanged() {
        dirtySections.clear();
        allChanged = true;
    }

    public void setSectionDirtyWithNeighbors(int sectionX, int sectionY, int sectionZ) {
        for (int x = sectionX - 1; x <= sectionX + 1; x++)
            for (int y = sectionY - 1; y <= sectionY + 1; y++)
                for (int z = sectionZ - 1; z <= sectionZ + 1; z++) dirtySections.add(BlockPos.asLong(x, y, z));
    }

    public boolean isSectionDirty(int sectionX, int sectionY, int sectionZ) {
        return allChanged || dirtySections.contains(BlockPos.asLong(sectionX, sectionY, sectionZ));
    }

    /** The crosshair block's outline: the boxes of its shape as lines, from the camera; the frame prints it as {@code outline BLOCK}. */
    public void renderHitOutline(PoseStack poseStack, VertexConsumer consumer, Entity entity, double camX, double camY, double camZ,
                                 BlockPos pos, BlockState state) {
        VoxelShape shape = state.getShape(entity.level(), pos, CollisionContext.of(entity)).move(pos.getX() - camX, pos.getY() - camY, pos.getZ() - camZ);
        for (AABB box : shape.toAabbs()) {
            renderLineBox(poseStack, consumer, box, 0.0F, 0.0F, 0.0F, 0.4F);
        }
        AABB bounds = shape.bounds();
        GuiGraphics.record("outline " + BuiltInRegistries.BLOCK.getKey(state.getBlock()), poseStack.last().pose(),
                (float) bounds.minX, (float) bounds.minY, (float) bounds.maxX, (float) bounds.maxY);
    }

    public static void renderLineBox(PoseStack poseStack, VertexConsumer consumer, AABB box, float r, float g, float b, float a) {
        renderLineBox(poseStack, consumer, box.minX, box.minY, box.minZ, box.maxX, box.maxY, box.maxZ, r, g, b, a);
    }

    public static void renderLineBox(PoseStack poseStack, VertexConsumer consumer, double minX, double minY, double minZ,
                                     double maxX, double maxY, double maxZ, float r, float g, float b, float a) {
        PoseStack.Pose pose = poseStack.last();
        float x0 = (float) minX, y0 = (float) minY, z0 = (float) minZ, x1 = (float) maxX, y1 = (float) maxY, z1 = (float) maxZ;
        line(pose, consumer, x0, y0, z0, x1, y0, z0, r, g, b, a);
        line(pose, consumer, x0, y0, z0, x0, y1, z0, r, g, b, a);
        line(pose, consumer, x0, y0, z0, x0, y0, z1, r, g, b, a);
        line(pose, consumer, x1, y0, z0, x1, y1, z0, r, g, b, a);
        line(pose, consumer, x1, y1, z0, x0, y1, z0, r, g, b, a);
        line(pose, consumer, x0, y1, z0, x0, y1, z1, r, g, b, a);
        line(pose, consumer, x0, y1, z1, x0, y0, z1, r, g, b, a);
        line(pose, consumer, x0, y0, z1, x1, y0, z1, r, g, b, a);
        line(pose, consumer, x1, y0, z1, x1, y0, z0, r, g, b, a);
        line(pose, consumer, x0, y1, z1, x1, y1, z1, r, g, b, a);
        line(pose, consumer, x1, y0, z1, x1, y1, z1, r, g, b, a);
        line(pose, consumer, x1, y1, z0, x1, y1, z1, r, g, b, a);
    }

    private static void line(PoseStack.Pose pose, VertexConsumer consumer, float xa, float ya, float za, float xb, float yb, float zb,
                             float r, float g, float b, float a) {
        float nx = xb - xa, ny = yb - ya, nz = zb - za;
        float len = (float) Math.sqrt(nx * nx + ny * ny + nz * nz);
        if (len > 0f) {
            nx /= len;
            ny /= len;
            nz /= len;
        }
        Matrix4f m = pose.pose();
        consumer.addVertex(m, xa, ya, za).setColor(r, g, b, a).setNormal(pose, nx, ny, nz);
        consumer.addVertex(m, xb, yb, zb).setColor(r, g, b, a).setNormal(pose, nx, ny, nz);
    }

    @Override
    public void close() {
        dirtySections.clear();
    }
}
