/*
 * Mutable particle configuration for a shot, holding an impact particle, a tracer particle and a
 * speed. These default to the mod's bullet impact and tracer particles and a speed of zero. Each
 * setter returns this so that calls can be chained, as the presets do with setImpactParticle.
 */
package com.cyvovia.blockfront;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;

public class ParticleSettings {

	@NotNull
	private DeferredHolder<ParticleType<?>, ? extends SimpleParticleType> impactParticle = ModParticles.BULLET_IMPACT;
    @NotNull
	private DeferredHolder<ParticleType<?>, ? extends SimpleParticleType> tracerParticle = ModParticles.BULLET_TRACER;
    /**
     * Starts at 0.0F, and nothing here limits its range.
     */
    private float speed = 0.0F;

    @NotNull
    public DeferredHolder<ParticleType<?>, ? extends SimpleParticleType> getImpactParticle() {
        return impactParticle;
    }

    /**
     * Mutates this instance in place, so calling it on a shared preset such as
     * ParticlePresets.SPARKS changes the preset for every holder.
     */
    public ParticleSettings setImpactParticle(@NotNull DeferredHolder<ParticleType<?>, ? extends SimpleParticleType> impactParticle) {
        this.impactParticle = impactParticle;
        return this;
    }

    @NotNull
    public DeferredHolder<ParticleType<?>, ? extends SimpleParticleType> getTracerParticle() {
        return tracerParticle;
    }

    @NotNull
    public ParticleSettings setTracerParticle(@NotNull DeferredHolder<ParticleType<?>, ? extends SimpleParticleType> tracerParticle) {
        this.tracerParticle = tracerParticle;
        return this;
    }

    public float getSpeed() {
        return speed;
    }

    @NotNull
    public ParticleSettings setSpeed(float speed) {
        this.speed = speed;
        return this;
    }
}
