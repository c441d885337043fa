package com.cyvovia.blockfront;

/**
 * Instanced renderer for {@link SpriteParticle} particles.
 * <p>
 * Uses a yaw-only transform: the quad rotates around Y to follow the camera yaw,
 * while its pitch is not adjusted.
 * <p>
 * Uses the base per-instance layout.
 */
public class YawParticleRenderer extends InstancedParticleRenderer<SpriteParticle> {

	public YawParticleRenderer() {
		// The quad is rebuilt only when camera yaw moves more than 0.1° from the last rebuild.
		super(new ParticleTransform.YawTransform());
	}
}
