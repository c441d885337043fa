// Stand-in for the host's net.minecraft.client.renderer.GameRenderer (written from its callers).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import org.joml.Matrix4f;

public class GameRenderer implements AutoCloseable {
    private static final float NEAR_PLANE = 0.05f;
    private final Minecraft minecraft;
    private final Camera mainCamera = new Camera();
    private final LightTexture lightTexture = new LightTexture();
    private float renderDistance = 192f;
    private float fovModifier = 1f;

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Camera getMainCamera() {
        return mainCamera;
    }

    public LightTexture lightTexture() {
        return lightTexture;
    }

    public void setRenderDistance(float blocks) {
        this.renderDistance = blocks;
    }

    public void setFovModifier(float fovModifier) {
        this.fovModifier = fovModifier;
    }

    public double getFov(Camera camera, float partialTick, boolean useFovSetting) {
        double fov = useFovSetting ? minecraft.options.fov().get() * fovModifier : 70.0;
        return fov;
    }

    public Matrix4f getProjectionMatrix(double fov) {
        Window window = minecraft.getWindow();
        return new Matrix4f().perspective((float) Math.toRadians(fov), (float) window.getWidth() / (float) window.getHeight(),
                NEAR_PLANE, getDepthFar());
    }

    public float getDepthFar() {
        return renderDistance * 4f;
    }

    @Override
    public void close() {
        lightTexture.close();
    }
}
