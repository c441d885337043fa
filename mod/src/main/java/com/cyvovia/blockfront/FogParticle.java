/*
 * Spawns large fog puffs on the client that drift slowly sideways, fade in, hold, and fade out
 * over a 400-tick life, and thin out near the camera. Each tick runs the parent update, shifts the
 * position by the stored drift, and steps a private visibility value toward a target chosen by
 * age. It then removes the puff once visibility reaches zero and sets alpha to visibility times a
 * camera-distance factor. The provider replaces any requested speed with a small random drift.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;

public class FogParticle extends BillboardParticle {

    /**
     * Distance over which nearness to the camera fades the fog: at 4 blocks the factor is 4 / 8 =
     * 0.5, and at 8 blocks or more it is 1.
     */
    private static final float FADE_DISTANCE = 8.0F;
    /**
     * Starts at 0, so the puff begins invisible and is revealed only by the steps in tick.
     */
    private float visibility = 0F;

    protected FogParticle(
            ClientLevel world,
            double x,
            double y,
            double z,
            double xd,
            double yd,
            double zd,
            SpriteSet spriteSet
    ) {
        super(world, x, y, z, xd, yd, zd, spriteSet);
        this.setSize(0.1F, 0.1F);
        // Sizes run from 3 up to just under 5 blocks.
        this.quadSize = 3.0F + 2.0F * world.random.nextFloat();
        this.prevQuadSize = this.quadSize;
        this.alpha = 0.0F;
        float shade = 0.5F + 0.5F * world.random.nextFloat();
        this.bCol = shade;
        this.gCol = shade;
        this.rCol = shade;
        this.lifetime = 400;
        this.xd = xd;
        this.zd = zd;
    }

    @Override
    public void tick() {
        super.tick();

        var camera = Minecraft.getInstance().gameRenderer.getMainCamera();
        float distance = Mth.clamp(Mth.sqrt((float) camera.getPosition().distanceToSqr(this.x, this.y, this.z)) / FADE_DISTANCE, 0F, 1F);

        this.x -= this.xd;
        this.z -= this.zd;

        // The target flips from 0.2 to 0 at age 200 of 400, so the second half of the life fades
        // the puff out.
        var isInvisibleAge = this.age >= this.lifetime / 2;
        this.visibility = PositionHelper.stepTowards(this.visibility, isInvisibleAge ? 0F : 0.2F, 0.005F);

        // This check follows the step; since visibility starts at 0, the puff survives its first
        // tick only if the step has already raised it above zero.
        if(this.visibility <= 0F) {
            this.remove();
        }

        this.alpha = this.visibility * distance;
    }

    @Override
    public @NotNull ParticleRenderType getRenderType() {
        return super.getRenderType();
    }

    @Override
    protected int computeLightColor() {
        return LightTexture.FULL_BRIGHT;
    }

    public static class FogProvider implements ParticleProvider<SimpleParticleType> {

        private final SpriteSet set;

        public FogProvider(final SpriteSet set) {
            this.set = set;
        }

        public Particle spawn(@NotNull final SimpleParticleType type,
                              @NotNull final ClientLevel world,
                              final double x, final double y, final double z,
                              final double xSpeed, final double ySpeed, final double zSpeed) {

            // Spawn speeds are ignored; the fog drifts slowly in a random horizontal direction
            float speed = 0.025F;
            // Both components lie in [0, 0.025), and tick subtracts them from x and z.
            float driftX = speed * world.random.nextFloat();
            float driftZ = speed * world.random.nextFloat();

            return new FogParticle(world, x, y, z, driftX, 0.0, driftZ, this.set);
        }

        @Override
        public Particle createParticle(@NotNull SimpleParticleType options, @NotNull ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
            return this.spawn(options, level, x, y, z, xd, yd, zd);
        }
    }
}
