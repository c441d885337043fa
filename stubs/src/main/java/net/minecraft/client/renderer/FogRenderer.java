// Stand-in for the host's net.minecraft.client.renderer.FogRenderer.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;

public class FogRenderer {
    private static float fogRed, fogGreen, fogBlue;

    public static void setFogColor(float red, float green, float blue) {
        fogRed = red;
        fogGreen = green;
        fogBlue = blue;
    }

    public static void levelFogColor() {
        RenderSystem.setShaderFogColor(fogRed, fogGreen, fogBlue);
    }
}
