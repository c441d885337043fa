package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

/**
 * Particle data for simple unrotated billboard particles.
 * These are rendered via the instanced {@link SimpleParticleRenderer} pipeline.
 * <p>
 * Extends {@link CustomParticleData}. No rotation data is used.
 */
public interface SimpleParticle extends CustomParticleData {

    /**
     * All simple particles render with the solid render state.
     */
    @Override
    @NotNull
    default ParticleRenderState getLayer() {
        // Every simple particle shares one group, so the renderer issues a single instanced draw
        // for them per frame.
        return ParticleRenderState.SOLID;
    }
}
