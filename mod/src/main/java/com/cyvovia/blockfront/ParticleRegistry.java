package com.cyvovia.blockfront;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * The particles of {@link ModParticles} under the names that other callers use for them.
 * Registers nothing: each name is the same holder as its {@link ModParticles} entry.
 */
public final class ParticleRegistry {
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> IMPACT_DEFAULT = ModParticles.BULLET_IMPACT;
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> IMPACT_FLASH = ModParticles.FLASH;
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> BLOCK_IMPACT = ModParticles.BULLET_IMPACT;
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> DIRECTIONAL_IMPACT = ModParticles.DEBRIS;
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> HIT_EFFECT = ModParticles.BULLET_SPARKS;
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> FLESH_IMPACT = ModParticles.FLESH_IMPACT;
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> FLESH_HIT = ModParticles.BLOOD_SPRAY;
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> MUZZLE_SMOKE = ModParticles.SMOKE;
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> SMOKE_PUFF = ModParticles.SMOKE_PUFF;
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> HEAL = ModParticles.MEDICAL_SYRINGE_PARTICLE;
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> FALLING_LEAF = ModParticles.FALLING_LEAF;
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> POSITION_MARKER = ModParticles.POSITION_MARKER;
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> LIGHTNING = ModParticles.LIGHTNING;
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> LIGHTNING_GLOW = ModParticles.LIGHTNING_GLOW;
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> STALKER_IGNITE = ModParticles.STALKER_IGNITE;

    private ParticleRegistry() {
    }
}
