/*
 * Defines a billboard particle that fades in over its first ticks, then fades out and removes
 * itself once it is fully transparent, plus a factory that picks random speeds. The factory
 * ignores the caller's velocity. The constructor multiplies whatever velocity BillboardParticle's
 * constructor stored by the speeds passed in. Each tick then moves x and z against that velocity
 * and y along it, on top of the superclass tick.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;

import org.jetbrains.annotations.NotNull;

public class FadingParticle extends BillboardParticle {

    protected FadingParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, SpriteSet sprites) {

        super(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites);

        this.setSize(0.1F, 0.1F);
        this.quadSize = 3.0F;

        // Copying the size right after setting it keeps the previous and current sizes equal, at
        // 3.0, from the start.
        this.prevQuadSize = this.quadSize;

        // Alpha starts at 0, so the particle stays invisible until tick raises it.
        this.alpha = 0.0F;
        this.bCol = this.gCol = this.rCol = 1.0F;
        this.lifetime = 40;

        // These lines scale the velocity stored by super rather than replace it, so the result is
        // the stored value times the passed speed.
        this.xd *= xSpeed;
        this.yd *= ySpeed;
        this.zd *= zSpeed;
    }

    @Override
    public void tick() {

        super.tick();

        // This displacement runs after super.tick(), so it adds to any movement the superclass
        // applies.
        this.x -= this.xd;
        this.y += this.yd;
        this.z -= this.zd;

        boolean fadingIn = this.age < 6;
        this.alpha = PositionHelper.stepTowards(this.alpha, fadingIn ? 1.0F : 0.0F, fadingIn ? 0.06F : 0.02F);

        // Removal here depends on alpha alone, not on the lifetime of 40 set in the constructor.
        if (this.alpha <= 0.0F) {
            this.remove();
        }
    }

    @Override
    @NotNull
    public ParticleRenderType getRenderType() {
        return super.getRenderType();
    }

    public static class FadingParticleFactory implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public FadingParticleFactory(SpriteSet sprites) {
            this.sprites = sprites;
        }

        public Particle create(@NotNull SimpleParticleType type, @NotNull ClientLevel world, double x, double y, double z, double vx, double vy, double vz) {

            RandomSource random = world.random;
            // the same horizontal speed is used for both x and z
            double horizontalSpeed = -4.0D * random.nextFloat();
            // The vertical speed is two [0,1) draws times -12.5 * 0.2 * 5.0 = -12.5, so it lies in
            // (-12.5, 0]; draws of 0.5 and 0.4 give -2.5. The horizontal speed lies in (-4, 0].
            double verticalSpeed = random.nextFloat() * -12.5D * random.nextFloat() * 0.2D * 5.0D;
            return new FadingParticle(world, x, y, z, horizontalSpeed, verticalSpeed, horizontalSpeed, this.sprites);
        }

        @Override
        public Particle createParticle(@NotNull SimpleParticleType options, @NotNull ClientLevel world, double x, double y, double z, double vx, double vy, double vz) {
            return create(options, world, x, y, z, vx, vy, vz);
        }
    }
}
