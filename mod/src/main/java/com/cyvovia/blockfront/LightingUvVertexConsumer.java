/*
 * Wraps another VertexConsumer and passes vertices through to it. Colours are darkened by a
 * two-light diffuse shade based on the vertex normal, and UVs are scaled from 0..1 into the bounds
 * given at construction. The full-vertex addVertex computes the shaded colour, then sends each
 * attribute through this class's own setters, so the UV remapping applies there as well.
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

/**
 * {@link VertexConsumer} that applies Minecraft-like diffuse lighting to vertex colors and remaps UVs
 * into the given target UV bounds, which usually come from a {@link net.minecraft.client.renderer.texture.TextureAtlas} sprite.
 */
public class LightingUvVertexConsumer implements VertexConsumer
{
    @NotNull
    private final ClientLevel level;
    @NotNull
    private final VertexConsumer delegate;
    @NotNull
    private final Vector2dc uvMin;
    @NotNull
    private final Vector2dc uvMax;

    public LightingUvVertexConsumer(@NotNull ClientLevel level, @NotNull VertexConsumer delegate, @NotNull Vector2dc uvMin, @NotNull Vector2dc uvMax) {
        this.level = level;
        this.delegate = delegate;
        this.uvMin = uvMin;
        this.uvMax = uvMax;
    }

    @Override
    public void addVertex(float x, float y, float z, int color, float u, float v, int overlayUV, int lightmapUV, float normalX, float normalY, float normalZ) {
        final Vector3f normal = new Vector3f(normalX, normalY, normalZ);
        Vector3f light0 = Lighting.DIFFUSE_LIGHT_0;
        Vector3f light1 = Lighting.DIFFUSE_LIGHT_1;

        // Dimensions with constant ambient light use the alternate light directions in place of
        // the default pair.
        if (level.effects().constantAmbientLight()) {
            light0 = Lighting.NETHER_DIFFUSE_LIGHT_0;
            light1 = Lighting.NETHER_DIFFUSE_LIGHT_1;
        }

        // Minecraft Vertex Lighting
        final double shade = Math.min(1, (Math.max(0.0D, light0.dot(normal)) + Math.max(0.0D, light1.dot(normal))) * 0.6D + 0.4D);

        // Alpha is kept as is; only the RGB channels are multiplied by the shade and truncated to
        // int.
        color = FastColor.ARGB32.color(
                FastColor.ARGB32.alpha(color),
                (int) (FastColor.ARGB32.red(color) * shade),
                (int) (FastColor.ARGB32.green(color) * shade),
                (int) (FastColor.ARGB32.blue(color) * shade)
        );
        // The attributes go through this class's setters rather than the delegate, so setUv remaps
        // the coordinates before they reach the delegate.
        this.addVertex(x, y, z);
        this.setColor(color);
        this.setUv(u, v);
        this.setOverlay(overlayUV);
        this.setLight(lightmapUV);
        this.setNormal(normalX, normalY, normalZ);

    }

    @Override
    public @NotNull VertexConsumer addVertex(@NotNull Matrix4f pose, float x, float y, float z) {
        // The inherited default transforms the position by the matrix, then calls addVertex(x, y,
        // z) on this instance.
        return VertexConsumer.super.addVertex(pose, x, y, z);
    }

    @Override
    public @NotNull VertexConsumer addVertex(float x, float y, float z) {
        delegate.addVertex(x, y, z);
        return this;
    }

    @Override
    public @NotNull VertexConsumer setColor(int red, int green, int blue, int alpha) {
        delegate.setColor(red, green, blue, alpha);
        return this;
    }

    @Override
    public @NotNull VertexConsumer setUv(float u, float v) {
        final double u0 = uvMin.x();
        final double v0 = uvMin.y();
        final double deltaU = uvMax.x() - u0;
        final double deltaV = uvMax.y() - v0;
        // Linear mapping into the sprite: with u0=0.25 and u1=0.5, an input u of 0.5 becomes 0.25
        // + 0.5 × 0.25 = 0.375.
        delegate.setUv((float) (u * deltaU + u0), (float) (v * deltaV + v0));
        return this;
    }

    @Override
    public @NotNull VertexConsumer setUv1(int u, int v) {
        delegate.setUv1(u, v);
        return this;
    }

    @Override
    public @NotNull VertexConsumer setUv2(int u, int v) {
        delegate.setUv2(u, v);
        return this;
    }

    @Override
    public @NotNull VertexConsumer setNormal(float x, float y, float z) {
        delegate.setNormal(x, y, z);
        return this;
    }
}
