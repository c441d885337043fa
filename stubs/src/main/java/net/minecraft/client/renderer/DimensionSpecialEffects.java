// Stand-in for the host's net.minecraft.client.renderer.DimensionSpecialEffects: how a dimension's sky and clouds look.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.multiplayer.ClientLevel;
import org.joml.Matrix4f;

public class DimensionSpecialEffects {
    private final float cloudLevel;
    private final boolean constantAmbientLight;

    public DimensionSpecialEffects(float cloudLevel, boolean constantAmbientLight) {
        this.cloudLevel = cloudLevel;
        this.constantAmbientLight = constantAmbientLight;
    }

    public float getCloudHeight() {
        return this.cloudLevel;
    }

    public boolean constantAmbientLight() {
        return this.constantAmbientLight;
    }

    /** Draws the dimension's own clouds; false when it has none of its own (the usual clouds are drawn). */
    public boolean renderClouds(ClientLevel level, int ticks, float partialTick, PoseStack poseStack, double camX, double camY,
            double camZ, Matrix4f modelViewMatrix, Matrix4f projectionMatrix) {
        return false;
    }
}
