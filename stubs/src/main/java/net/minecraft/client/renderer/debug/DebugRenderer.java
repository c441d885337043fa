// Stand-in for the host's net.minecraft.client.renderer.debug.DebugRenderer.
package net.minecraft.client.renderer.debug;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import org.joml.Matrix4f;

public class DebugRenderer {
    // Emits the six faces of the box (camera-relative coordinates) into the debug filled-box buffer.
    public static void renderFilledBox(PoseStack poseStack, MultiBufferSource buffer, double minX, double minY, double minZ,
                                       double maxX, double maxY, double maxZ, float r, float g, float b, float a) {
        VertexConsumer consumer = buffer.getBuffer(RenderType.debugFilledBox());
        Matrix4f m = poseStack.last().pose();
        float x0 = (float) minX, y0 = (float) minY, z0 = (float) minZ, x1 = (float) maxX, y1 = (float) maxY, z1 = (float) maxZ;
        float[][] quads = {
                {x0, y0, z0, x1, y0, z0, x1, y0, z1, x0, y0, z1}, {x0, y1, z0, x0, y1, z1, x1, y1, z1, x1, y1, z0},
                {x0, y0, z0, x0, y1, z0, x1, y1, z0, x1, y0, z0}, {x0, y0, z1, x1, y0, z1, x1, y1, z1, x0, y1, z1},
                {x0, y0, z0, x0, y0, z1, x0, y1, z1, x0, y1, z0}, {x1, y0, z0, x1, y1, z0, x1, y1, z1, x1, y0, z1}};
        for (float[] q : quads) {
            for (int i = 0; i < 12; i += 3) consumer.addVertex(m, q[i], q[i + 1], q[i + 2]).setColor(r, g, b, a);
        }
    }
}
