package com.cyvovia.blockfront;

/**
 * Instanced renderer for {@link SimpleParticle} particles.
 * <p>
 * These particles are unrotated billboards that always face the camera.
 * Uses the base per-instance layout (offset, size, color, uvRegion, alpha).
 */
public class SimpleParticleRenderer extends InstancedParticleRenderer<SimpleParticle> {

	public SimpleParticleRenderer() {
		// Rebuilds the quad only when the model-view matrix changes between frames.
		super(new ParticleTransform.ModelViewTransform());
	}
}
