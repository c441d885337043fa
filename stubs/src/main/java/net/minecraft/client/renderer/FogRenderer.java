// Stand-in for the host's net.minecraft.client.renderer.FogRenderer: the frame's fog, its colour and its distances.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.shaders.FogShape;
import com.mojang.blaze3d.systems.RenderSystem;
import net.minecraft.client.Camera;
import net.minecraft.util.Mth;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;

public class FogRenderer {
    private static float fogRed, fogGreen, fogBlue;

    /** The frame's fog colour, posted as ComputeFogColor: the stand-in's level has no sky or biome colours, so it starts black. */
    public static void setupColor(Camera camera, float partialTick) {
        ViewportEvent.ComputeFogColor event = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFogColor(camera, partialTick, 0.0F, 0.0F, 0.0F));
        fogRed = event.getRed();
        fogGreen = event.getGreen();
        fogBlue = event.getBlue();
    }

    public static void levelFogColor() {
        RenderSystem.setShaderFogColor(fogRed, fogGreen, fogBlue);
    }

    /**
     * The terrain's fog, as the host's for a camera in the air: a cylinder ending at the far plane, starting a tenth of it
     * (4 to 64 blocks) nearer; posted as RenderFog, whose distances and shape are the fog's when a handler cancels it.
     */
    public static void setupFog(Camera camera, float farPlaneDistance, float partialTick) {
        float start = farPlaneDistance - Mth.clamp(farPlaneDistance / 10.0F, 4.0F, 64.0F);
        float end = farPlaneDistance;
        FogShape shape = FogShape.CYLINDER;
        ViewportEvent.RenderFog event = NeoForge.EVENT_BUS.post(new ViewportEvent.RenderFog(camera, partialTick, start, end, shape));
        if (event.isCanceled()) {
            start = event.getNearPlaneDistance();
            end = event.getFarPlaneDistance();
            shape = event.getFogShape();
        }
        RenderSystem.setShaderFogStart(start);
        RenderSystem.setShaderFogEnd(end);
        RenderSystem.setShaderFogShape(shape);
    }
}
