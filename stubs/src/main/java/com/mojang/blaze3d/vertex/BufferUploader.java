// Stand-in for the host's com.mojang.blaze3d.vertex.BufferUploader.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.RenderSystem;
import net.minecraft.client.gui.GuiGraphics;

// Drawing reaches no window: the mesh is noted in the frame record (GuiGraphics) and released.
public class BufferUploader {
    public static void drawWithShader(MeshData mesh) {
        draw(mesh);
    }

    public static void draw(MeshData mesh) {
        GuiGraphics.recordMesh(mesh, RenderSystem.getShaderTextureLocation(0));
        mesh.close();
    }

    public static void reset() {
    }
}
