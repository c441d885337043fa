// Stand-in for the host's com.mojang.blaze3d.vertex.BufferUploader (written from its callers).
package com.mojang.blaze3d.vertex;

// Drawing does nothing visible: the mesh is consumed and released.
public class BufferUploader {
    public static void drawWithShader(MeshData mesh) {
        mesh.close();
    }

    public static void draw(MeshData mesh) {
        mesh.close();
    }

    public static void reset() {
    }
}
