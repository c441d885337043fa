package com.cyvovia.blockfront;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector3dc;

/**
 * Render-side view of a particle. Every getter except shouldRender and getLayer takes the partial
 * tick.
 */
public interface CustomParticleData {

    boolean shouldRender();

    @NotNull Vector3dc getRenderPosition(float partialTick);

    float getQuadSize2(float partialTick);

    int getColor(float partialTick);

    @NotNull TextureAtlasSprite getSprite(float partialTick);

    int getPackedLight(float partialTick);

    @NotNull ParticleRenderState getLayer();

    /** Advances the particle one tick and tells whether it is gone. */
    boolean isRemovedAfterTick();

    /** The renderers' per-tick step: tick, then drop the particle once it is gone. */
    default boolean shouldRemove() {
        return this.isRemovedAfterTick();
    }
}
