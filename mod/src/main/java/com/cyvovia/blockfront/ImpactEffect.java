/*
 * Describes an impact's visual result: which particle flashes, how bright it is, and an optional
 * bullet-hole size. A null size means the size is derived from the gun type at query time, through
 * getBulletHoleSize. CODEC serializes the particle through a registry-backed holder codec, the
 * brightness as a float, and the size through an enum codec.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.player.challenge.GunType;
import com.mojang.serialization.Codec;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ImpactEffect {

    @NotNull
    public static final Codec<ImpactEffect> CODEC = ObjectCodecBuilder.of(
            ImpactEffect::new, b -> b)
            .field("impactFlashParticle", CodecHelper.deferredHolderCodec(Registries.PARTICLE_TYPE), ImpactEffect::getSimpleParticle, ImpactEffect::setParticle)
            .field("impactFlashBrightness", Codec.FLOAT, ImpactEffect::getBrightness, ImpactEffect::setBrightness)
            .field("bulletHoleSize", CodecHelper.enumCodec(GunSize.class), b -> b.bulletHoleSize, ImpactEffect::setBulletHoleSize)
            .build().codec();

    @NotNull
    private DeferredHolder<ParticleType<?>, ? extends SimpleParticleType> particle = ParticleRegistry.IMPACT_DEFAULT;

    @Nullable
    private GunSize bulletHoleSize = null;

    private float brightness = 0f;

    @NotNull
    public DeferredHolder<ParticleType<?>, ? extends SimpleParticleType> getParticle() {
        return this.particle;
    }

    /**
     * Casts the wildcard holder to the exact generic type that the particle codec's getter needs.
     * The cast is unchecked, so it adds no runtime check on the held value.
     */
    @NotNull
    private DeferredHolder<ParticleType<?>, SimpleParticleType> getSimpleParticle() {
        return (DeferredHolder<ParticleType<?>, SimpleParticleType>) this.particle;
    }

    public ImpactEffect setParticle(@NotNull DeferredHolder<ParticleType<?>, ? extends SimpleParticleType> particle) {
        this.particle = particle;
        return this;
    }

    /**
     * Returns the explicit override when one is set. Otherwise GunSize.fromGunType chooses a size
     * from the passed type, which may itself be null.
     */
    @NotNull
    public GunSize getBulletHoleSize(@Nullable GunType type) {
        return this.bulletHoleSize != null ? this.bulletHoleSize : GunSize.fromGunType(type);
    }

    @NotNull
    public ImpactEffect setBulletHoleSize(@NotNull GunSize bulletHoleSize) {
        this.bulletHoleSize = bulletHoleSize;
        return this;
    }

    public float getBrightness() {
        return this.brightness;
    }

    @NotNull
    public ImpactEffect setBrightness(float brightness) {
        this.brightness = brightness;
        return this;
    }
}
