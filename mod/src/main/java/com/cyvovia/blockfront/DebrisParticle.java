/*
 * Falling debris speck that drops straight down and disappears when it reaches the top of the
 * terrain column it spawned over. It ignores block collisions and the requested velocity. Instead
 * the constructor sets a fixed downward speed and looks up a ground height once. After each base
 * update, tick compares the particle's y against that stored height.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.minecraft.world.level.levelgen.Heightmap;

import org.jetbrains.annotations.NotNull;

public class DebrisParticle extends GravityParticle2 {

    private static final float GRAVITY = 1.5f;
    private static final float SIZE = 0.01F;
    private static final float QUAD_SCALE = 0.35F;
    private static final int LIFETIME = 80;

    /**
     * Top of the MOTION_BLOCKING heightmap at the spawn block column, read once in the
     * constructor, so later terrain changes are not seen.
     */
    private final int groundHeight;

    protected DebrisParticle(@NotNull ClientLevel level, double x, double y, double z, @NotNull SpriteSet sprite) {
        super(level, x, y, z, 0d, 0d, 0d, sprite);

        this.gravity = GRAVITY;
        // Starts with a downward speed equal to GRAVITY (1.5) instead of starting from rest.
        this.yd = -this.gravity;

        this.quadSize = QUAD_SCALE;

        this.lifetime = LIFETIME;
        this.bCol = this.gCol = this.rCol = 0.9f;
        // Starts invisible, and tick raises alpha toward 0.3.
        this.alpha = 0f;

        this.setSize(SIZE, SIZE);
        // With block collision off, the heightmap check in tick is what ends the fall.
        this.hasPhysics = false;

        //  Set the ground height.
        this.groundHeight = level.getHeight(Heightmap.Types.MOTION_BLOCKING, Mth.floor(x), Mth.floor(z));
    }

    @Override
    public void tick() {

        super.tickWithUpdates();

        //  Stepped alpha.
        this.alpha = PositionHelper.stepTowards(this.alpha, 0.3f, 0.25f);

        //  Remove if the particle reaches the ground height.
        if (this.y <= this.groundHeight) {
            this.remove();
        }
    }

    @Override
    public @NotNull ParticleRenderState getLayer() {
        return ParticleRenderState.TRANSLUCENT;
    }

    public static class DebrisParticleFactory implements ParticleProvider<SimpleParticleType> {

        private final SpriteSet sprites;

        public DebrisParticleFactory(SpriteSet sprite) {
            this.sprites = sprite;
        }

        /**
         * The requested velocity (xa, ya, za) is not used, so every debris particle falls the same
         * way.
         */
        public Particle createDebris(@NotNull SimpleParticleType type, @NotNull ClientLevel world, double x, double y, double z, double xa, double ya, double za) {
            return new DebrisParticle(world, x, y, z, this.sprites);
        }

        @Override
        public Particle createParticle(@NotNull SimpleParticleType options, @NotNull ClientLevel level, double x, double y, double z, double dx, double dy, double dz) {
            return this.createDebris(options, level, x, y, z, dx, dy, dz);
        }
    }
}
