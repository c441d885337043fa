/*
 * Client particle that moves along its spawn velocity with collision enabled. It starts faint at
 * alpha 0.2 and fades every tick until it removes itself. The nested provider builds one per spawn
 * request from a shared sprite set.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class DriftParticle2 extends AbstractCustomParticle {

    protected DriftParticle2(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, @NotNull SpriteSet sprite) {
        super(level, x, y, z, xd, yd, zd, sprite);

        // Copies the spawn velocity into the motion fields that move() consumes each tick.
        this.setVelocity(new Vec3(xd, yd, zd));

        this.hasPhysics = true;

        this.bCol = this.rCol = this.gCol = 0.9f;
        // Keeps the collision box tiny while the 0.3 quad drawn on screen is far larger.
        this.setSize(0.01f, 0.01f);
        this.quadSize = 0.3f;

        this.alpha = 0.2f;

        this.lifetime = 400;
    }

    public void setVelocity(Vec3 velocity) {
        this.xd = velocity.x;
        this.yd = velocity.y;
        this.zd = velocity.z;
    }

    @Override
    public void tick() {
        super.tick();

        this.age++;

        // Stepping down by 0.005 a tick from the starting 0.2 reaches zero after 40 ticks.
        this.alpha = PositionHelper.stepTowards(this.alpha, 0f, 0.005f);

        this.move(this.xd, this.yd, this.zd);

        // Removal in this method depends only on alpha, not on the 400-tick lifetime.
        if (this.alpha <= 0f) {
            this.remove();
        }

    }

    @Override
    public @NotNull ParticleRenderState getLayer() {
        return ParticleRenderState.SOLID;
    }

    public static class DriftParticleProvider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet spriteSet;

        public DriftParticleProvider(SpriteSet spriteSet) {
            this.spriteSet = spriteSet;
        }

        @Override
        public Particle createParticle(@NotNull SimpleParticleType options, @NotNull ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
            DriftParticle2 particle = new DriftParticle2(level, x, y, z, xd, yd, zd, this.spriteSet);
            // Sets the same velocity the constructor already applied, so the spawn motion passes
            // through unchanged.
            particle.setVelocity(new Vec3(xd, yd, zd));
            return particle;
        }
    }

}
