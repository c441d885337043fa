package com.cyvovia.blockfront;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Base particle with gravity physics and lifecycle management.
 */
@OnlyIn(Dist.CLIENT)
public abstract class GravityParticle extends AbstractCustomParticle {

    /**
     * Constructor initializing gravity particle with physics and sprite.
     *
     * @param level world instance
     * @param x initial X
     * @param y initial Y
     * @param z initial Z
     * @param xd base velocity mult X
     * @param yd base velocity mult Y
     * @param zd base velocity mult Z
     * @param xRand initial X velocity
     * @param yRand initial Y velocity
     * @param zRand initial Z Velocity
     * @param quadSize particle size
     * @param sprites sprite set
     * @param lifetime lifetime
     * @param gravity physics gravity
     * @param hasPhysics whether it has physics
     */
    protected GravityParticle(ClientLevel level, double x, double y, double z, float xd, float yd, float zd,
                              double xRand, double yRand, double zRand, float quadSize, SpriteSet sprites,
                              int lifetime, float gravity, boolean hasPhysics) {
        // The superclass gets zero velocity. Whatever it derives is scaled by xd, yd and zd, and
        // then xRand, yRand and zRand are added.
        super(level, x, y, z, 0, 0, 0, sprites);
        this.gravity = gravity;
        this.friction = 0.96F;
        this.speedUpWhenYMotionIsBlocked = true;
        this.xd *= (double) xd;
        this.yd *= (double) yd;
        this.zd *= (double) zd;
        this.xd += xRand;
        this.yd += yRand;
        this.zd += zRand;
        this.rCol = this.gCol = this.bCol = 1.0F;
        // Scales the superclass's size rather than replacing it.
        this.quadSize *= 0.1F * quadSize;
        // The divisor is in [0.2, 1.0), which stretches the lifetime 1× to 5× before scaling it by
        // size. For example, lifetime 20 with r = 0.5 gives 20 / 0.6 ≈ 33, and with size 2 that
        // becomes 66.
        this.lifetime = (int) ((double) lifetime / (level.random.nextFloat() * 0.8D + 0.2D) * (double) quadSize);
        // Keeps the lifetime at least 1, for size 0 or lifetime 0, so getQuadSize never divides by
        // zero.
        this.lifetime = Math.max(this.lifetime, 1);
        this.setSpriteFromAge(sprites);
        this.hasPhysics = hasPhysics;
        this.alpha = 0f;
    }

    /**
     * Calculate quad size based on particle age.
     *
     * @param partialTicks partial tick progress
     * @return current quad size
     */
    @Override
    public float getQuadSize(float partialTicks) {
        // Grows from 0 to full size over the first lifetime / 32 ticks; for example, lifetime 64
        // reaches full size by age 2.
        return this.quadSize * Mth.clamp(((float)this.age + partialTicks) / (float)this.lifetime * 32.0F, 0, 1);
    }

    @Override
    public void tick() {
        super.tick();

        // Recorded after super.tick and before applyPhysics, so render interpolation spans only
        // this method's move.
        this.xo = this.x;
        this.yo = this.y;
        this.zo = this.z;

        // physics: gravity and friction
        this.applyPhysics();

        // lifecycle management
        boolean isDying = this.age > this.lifetime || this.onGround;
        // A step of 0.6 reaches the 0.25 target in one tick. Fading out at 0.02 takes about 13
        // ticks.
        float fadeRate = isDying ? 0.02f : 0.6f;
        this.alpha = PositionHelper.stepTowards(this.alpha, isDying ? 0f : 0.25f, fadeRate);

        if (isDying && this.alpha <= 0f) {
            this.remove();
        }
    }

    /**
     * Apply physics for position, gravity, and friction.
     */
    protected void applyPhysics() {
        // 0.03 × gravity is removed from y speed every tick.
        this.yd -= 0.03 * (double) this.gravity;
        this.move(this.xd, this.yd, this.zd);

        // An exact match means the collision in move() blocked vertical motion. This relies on yo
        // having been set in tick just before.
        if (this.speedUpWhenYMotionIsBlocked && this.y == this.yo) {
            this.xd *= 1.1D;
            this.zd *= 1.1D;
        }

        this.xd *= (double) this.friction;
        this.yd *= (double) this.friction;
        this.zd *= (double) this.friction;

        if (this.onGround) {
            // On the ground, combined with friction and a blocked y, horizontal speed scales by
            // 1.1 × 0.96 × 0.7 ≈ 0.74 per tick.
            this.xd *= (double) 0.7F;
            this.zd *= (double) 0.7F;
        }
    }
}
