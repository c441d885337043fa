/*
 * A client-only particle that falls under gravity, swells a little each tick and, on touching the
 * ground, spawns a landed particle of a separate type at its position and removes itself. Its
 * provider passes the stored sprite set, which the constructor uses only to pick the sprite, since
 * the base constructor called here takes none.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class GroundEmitterParticle extends BaseParticle {

    protected GroundEmitterParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, SpriteSet spriteSet) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);

        this.pickSprite(spriteSet);

        this.gravity = 1f;

        this.quadSize = 0.02f;

        // Lifetime of 80 ticks; landing removes it sooner.
        this.lifetime = 80;

        this.bCol = 0.9f;
        this.gCol = 0.9f;
        this.rCol = 0.9f;

        // A tiny collision box, so it lands almost exactly where it touches a surface.
        this.setSize(0.01f, 0.01f);
    }

    @Override
    public void tick() {
        super.tick();
        // Once removed during super.tick, it neither grows nor spawns a landed particle.
        if (this.removed) return;

        // Halves the gap to 0.05 each tick: 0.02, then 0.035, 0.0425, 0.04625.
        this.quadSize = Mth.lerp(0.5f, this.quadSize, 0.05f);

        if (this.onGround) {
            // The landed particle starts with zero velocity at this exact spot, and removing this
            // one right after makes the landing spawn happen only once.
            this.level.addParticle((ParticleOptions) ParticleTypes2.GROUND_EMITTER_LANDED.get(), this.x, this.y, this.z, 0, 0, 0);
            this.remove();
        }
    }

    @Override
    public @Nonnull ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    @OnlyIn(Dist.CLIENT)
    public static class GroundEmitterParticleProvider implements ParticleProvider<SimpleParticleType> {

        private final SpriteSet spriteSet;

        public GroundEmitterParticleProvider(SpriteSet sprite) {
            this.spriteSet = sprite;
        }

        public Particle create(@Nonnull SimpleParticleType typeIn, @Nonnull ClientLevel worldIn, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            return new GroundEmitterParticle(worldIn, x, y, z, xSpeed, ySpeed, zSpeed, this.spriteSet);
        }

        @Override
        public Particle createParticle(@Nonnull ParticleOptions particle, @Nonnull ClientLevel worldIn, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            // Casts the options to SimpleParticleType, the only option type this provider is
            // declared for.
            return this.create((SimpleParticleType) particle, worldIn, x, y, z, xSpeed, ySpeed, zSpeed);
        }
    }
}
