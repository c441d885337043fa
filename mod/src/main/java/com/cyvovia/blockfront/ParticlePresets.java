/*
 * Shared ParticleSettings instances: the defaults, and a copy whose impact particle is swapped for
 * bullet sparks.
 */
package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

public class ParticlePresets {
	@NotNull
	public static final ParticleSettings DEFAULT = new ParticleSettings();
	@NotNull
	public static final ParticleSettings SPARKS = new ParticleSettings().setImpactParticle(ModParticles.BULLET_SPARKS);
}
