/*
 * Wraps another vertex consumer and passes vertex data on to it. Along the way it darkens each
 * vertex colour with fixed diffuse lighting and remaps texture coordinates into a sub-rectangle of
 * the texture. The full-vertex addVertex works out a brightness from the normal, then writes the
 * vertex through this class's own setters, so the UV remapping also applies to it. The other
 * setters forward to the delegate and return this for chaining.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.platform.Lighting;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.FastColor;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;
import org.joml.Vector2dc;
import org.joml.Vector3f;

public class ShadedVertexConsumer implements VertexConsumer {
    @NotNull
    private final ClientLevel level;
    @NotNull
    private final VertexConsumer delegate;
    /**
     * Together with uvMax, this marks out the rectangle that incoming 0..1 UVs are squeezed into.
     */
    @NotNull
    private final Vector2dc uvMin;
    @NotNull
    private final Vector2dc uvMax;

    public ShadedVertexConsumer(@NotNull ClientLevel level, @NotNull VertexConsumer delegate, @NotNull Vector2dc uvMin, @NotNull Vector2dc uvMax) {
        this.level = level;
        this.delegate = delegate;
        this.uvMin = uvMin;
        this.uvMax = uvMax;
    }

    @Override
    public void addVertex(float x, float y, float z, int color, float u, float v, int overlayUV, int lightmapUV, float normalX, float normalY, float normalZ) {
        Vector3f normal = new Vector3f(normalX, normalY, normalZ);

        Vector3f lightDir0 = Lighting.DIFFUSE_LIGHT_0;
        Vector3f lightDir1 = Lighting.DIFFUSE_LIGHT_1;
        // When the dimension uses constant ambient light, the two nether light directions are used
        // in place of the usual ones.
        if (this.level.effects().constantAmbientLight()) {
            lightDir0 = Lighting.NETHER_DIFFUSE_LIGHT_0;
            lightDir1 = Lighting.NETHER_DIFFUSE_LIGHT_1;
        }

        double diffuse0 = Math.max(0.0, lightDir0.dot(normal));
        double diffuse1 = Math.max(0.0, lightDir1.dot(normal));
        double ambient = 0.4;
        double diffuseScale = 0.6;
        // Worked example: a normal that lines up with one unit light direction and faces away from
        // the other gives (1+0)*0.6+0.4 = 1.0. A normal facing away from both gives 0.4. The clamp
        // to 1.0 stops two lit faces from brightening past the input colour.
        double brightness = Math.min(1.0, (diffuse0 + diffuse1) * diffuseScale + ambient);

        // Each channel is scaled by the brightness and cut down to an int, so a channel never gets
        // brighter; for example, 200 at 0.4 becomes 80.
        int newColor = FastColor.ARGB32.color((int) (FastColor.ARGB32.red(color) * brightness),
                (int) (FastColor.ARGB32.green(color) * brightness),
                (int) (FastColor.ARGB32.blue(color) * brightness));

        // These calls go through this class, not straight to the delegate, so setUv below remaps
        // the coordinates.
        this.addVertex(x, y, z);
        this.setColor(newColor);
        this.setUv(u, v);
        this.setOverlay(overlayUV);
        this.setLight(lightmapUV);
        this.setNormal(normalX, normalY, normalZ);
    }

    @Override
    @NotNull
    public VertexConsumer addVertex(@NotNull Matrix4f matrix4f, float x, float y, float z) {
        // Uses the interface default, which transforms the point by the matrix before it reaches
        // the plain addVertex below.
        return VertexConsumer.super.addVertex(matrix4f, x, y, z);
    }

    @Override
    @NotNull
    public VertexConsumer addVertex(float x, float y, float z) {
        this.delegate.addVertex(x, y, z);
        return this;
    }

    @Override
    @NotNull
    public VertexConsumer setColor(int red, int green, int blue, int alpha) {
        this.delegate.setColor(red, green, blue, alpha);
        return this;
    }

    @Override
    @NotNull
    public VertexConsumer setUv(float u, float v) {
        double minU = this.uvMin.x();
        double minV = this.uvMin.y();
        double maxU = this.uvMax.x();
        double maxV = this.uvMax.y();
        // Worked example: with uvMin (0.25,0.5) and uvMax (0.5,0.75), u=0.5 maps to 0.25+0.5*0.25
        // = 0.375 and v=1 maps to 0.75. Direct callers of setUv get the same remap.
        double resultU = minU + (u * (maxU - minU));
        double resultV = minV + (v * (maxV - minV));
        this.delegate.setUv((float) resultU, (float) resultV);
        return this;
    }

    @Override
    @NotNull
    public VertexConsumer setUv1(int u, int v) {
        this.delegate.setUv1(u, v);
        return this;
    }

    @Override
    @NotNull
    public VertexConsumer setUv2(int u, int v) {
        this.delegate.setUv2(u, v);
        return this;
    }

    @Override
    @NotNull
    public VertexConsumer setNormal(float x, float y, float z) {
        this.delegate.setNormal(x, y, z);
        return this;
    }
}
