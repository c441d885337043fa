package com.cyvovia.blockfront;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

/**
 * Glow particle that slows down horizontally while slowly rising.
 */
@OnlyIn(Dist.CLIENT)
public class GlowParticle extends AbstractCustomParticle {

    // particle physics constants
    private static final float FRICTION = 0.9f;
    /**
     * This is assigned, not subtracted. After the first tick yd is a constant 0.004 upward
     * whatever yd started as, for about 0.24 blocks of rise over 60 ticks.
     */
    private static final float GRAVITY_Y = 0.004f;
    private static final int LIFETIME_TICKS = 60;
    private static final int MAX_LIFT_STEPS = 3;

    /**
     * Reused for every light query so that sampling allocates nothing.
     */
    private final @NotNull BlockPos.MutableBlockPos pos2 = new BlockPos.MutableBlockPos();

    /**
     * Constructor initializing the glow particle.
     *
     * @param level world instance
     * @param x initial X
     * @param y initial Y
     * @param z initial Z
     * @param xd X velocity
     * @param yd Y velocity
     * @param zd Z velocity
     * @param spriteSet sprite set for animation
     */
    public GlowParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, SpriteSet spriteSet) {
        super(level, x, y, z, xd, yd, zd, spriteSet);
        this.lifetime = LIFETIME_TICKS;
        this.bCol = this.gCol = this.rCol = this.alpha = 1f;
        this.setSize(0.8f, 0.8f);
        // Random size in [1.0, 1.5).
        this.quadSize = 1.0f + this.random.nextFloat() * 0.5f;
        // Overwrites whatever velocity the superclass set with the exact arguments.
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
    }

    @Override
    public void tick() {
        super.tick();

        // Position is changed directly rather than through move(), so there is no collision and
        // the particle can end up inside blocks. That is why computeLightColor lifts its sample
        // point.
        this.x += this.xd;
        this.y += this.yd;
        this.z += this.zd;

        // Horizontal speed decays geometrically: 0.1 becomes 0.09, then 0.081. Total horizontal
        // travel is at most 10 × the starting speed.
        this.xd *= FRICTION;
        this.yd = GRAVITY_Y;
        this.zd *= FRICTION;

        // Age is not advanced in this method; removal depends on age reaching lifetime elsewhere.
        if (this.age >= this.lifetime) {
            this.remove();
        }
    }

    @Override
    protected int computeLightColor() {
        ClientLevel level = this.level;

        BlockPos.MutableBlockPos pos = this.pos2.set(
                Mth.floor(this.x),
                Mth.floor(this.y),
                Mth.floor(this.z));

        // move up out of full blocks so the particle is not rendered dark
        for (int i = 0; i < MAX_LIFT_STEPS; ++i) {
            // Light sampled inside a full solid block reads dark. The position climbs at most 3
            // blocks; if it is still inside a full block after that, that position is used anyway.
            if (level.getBlockState(pos).isCollisionShapeFullBlock(level, pos)) {
                pos.move(Direction.UP);
            } else {
                break;
            }
        }

        // An unloaded chunk gives 0, which means full darkness.
        return level.hasChunkAt(pos) ? LevelRenderer.getLightColor(level, pos) : 0;
    }

    @Override
    public @NotNull ParticleRenderState getLayer() {
        return ParticleRenderState.SOLID;
    }

    /**
     * Provider for glow particles.
     */
    @OnlyIn(Dist.CLIENT)
    public static class GlowParticleProvider implements ParticleProvider<SimpleParticleType> {

        private final SpriteSet spriteSet;

        /**
         * Constructor setting sprite set.
         *
         * @param spriteSet incoming sprite set.
         */
        public GlowParticleProvider(@NotNull SpriteSet spriteSet) {
            this.spriteSet = spriteSet;
        }

        @Override
        public Particle createParticle(@NotNull SimpleParticleType options, @NotNull ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
            return new GlowParticle(level, x, y, z, xd, yd, zd, this.spriteSet);
        }
    }
}
