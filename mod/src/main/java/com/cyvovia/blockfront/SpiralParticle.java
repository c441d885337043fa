package com.cyvovia.blockfront;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.util.FastColor;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.joml.Quaternionf;

/**
 * Spinning, tinted particle that fades out at the end of its life.
 */
@OnlyIn(Dist.CLIENT)
public abstract class SpiralParticle extends BaseParticle implements RotatedParticleData, IntCallback {

    private static final float SPIN_DEGREES = 360.0f;
    private static final float MIN_OFFSET = 0.2f;
    private static final float MAX_OFFSET = 0.6f;
    /**
     * Multiplies the velocity the superclass set; it does not replace it.
     */
    private static final float VELOCITY_BOOST = 2.5f;
    private static final int FADE_TICKS = 5;
    private static final float SIZE = 0.05f;

    private final float colorScale;

    // rotation parameters for continuous spiral effect
    private final float spinXSpeed;
    private final float spinYSpeed;
    private final float spinZSpeed;

    private float rotationX;
    private float prevRotationX;
    private float rotationY;
    private float prevRotationY;
    private float rotationZ;
    private float prevRotationZ;
    private @NotNull final Quaternionf rotationQuat = new Quaternionf();

    /**
     * Constructor initializing spiral entity with adjusted velocity, rotation and color.
     *
     * @param level             world instance
     * @param x                 initial X position
     * @param y                 initial Y position
     * @param z                 initial Z position
     * @param xd                initial X velocity
     * @param yd                initial Y velocity
     * @param zd                initial Z velocity
     * @param spriteSet         sprite set for animation
     * @param color             texture color
     * @param particleColorMult color multiplier
     */
    protected SpiralParticle(@NotNull ClientLevel level, double x, double y, double z, double xd, double yd, double zd, @NotNull SpriteSet spriteSet, int color, float particleColorMult) {
        super(level, x, y, z, xd, yd, zd, spriteSet);

        // boost velocity for dynamic spiral motion
        this.xd *= VELOCITY_BOOST;
        this.yd *= VELOCITY_BOOST;
        this.zd *= VELOCITY_BOOST;
        this.gravity = 1.f;
        this.hasPhysics = true;
        this.setSize(SIZE, SIZE);
        this.quadSize = 0.1f;
        // Lifetime is in [10, 29].
        this.lifetime = 10 + this.random.nextInt(20);
        // For a multiplier of 1 or less the scale falls in [mult, 1); for example, 0.6 gives [0.6,
        // 1.0). A multiplier above 1 makes the range run downward from mult towards 1.
        this.colorScale = particleColorMult + this.random.nextFloat() * (1f - particleColorMult);
        // Overridable call in the constructor, so overrides run before their own fields are set.
        this.alpha = this.getBaseAlpha();

        // Must come after colorScale and alpha are assigned, because applyColor reads colorScale
        // and updateColor packs alpha.
        this.applyColor(color);

        // rotation parameters with previous values for interpolation
        this.rotationX = this.prevRotationX = this.random.nextFloat() * SPIN_DEGREES;
        this.rotationY = this.prevRotationY = this.random.nextFloat() * SPIN_DEGREES;
        this.rotationZ = this.prevRotationZ = this.random.nextFloat() * SPIN_DEGREES;
        // Each axis spins at ±[0.2, 0.6) radians per tick, with the sign chosen at random.
        this.spinXSpeed = this.randomOffset();
        this.spinYSpeed = this.randomOffset();
        this.spinZSpeed = this.randomOffset();
    }

    /**
     * Get the base alpha of the particle.
     *
     * @return starting alpha
     */
    protected float getBaseAlpha() {
        return 1f;
    }

    /**
     * Calculate random offset for rotation speeds.
     *
     * @return random +/- offset
     */
    private float randomOffset() {
        float s = MIN_OFFSET + this.random.nextFloat() * (MAX_OFFSET - MIN_OFFSET);
        return this.random.nextBoolean() ? s : -s;
    }

    /**
     * Apply color from ARGB int with scaling multiplier.
     *
     * @param argb ARGB int color
     */
    protected final void applyColor(int argb) {
        // The input's alpha byte is ignored. With a scale of 0.5, red 255 becomes 0.5 and green
        // 128 becomes about 0.25.
        this.rCol = FastColor.ARGB32.red(argb) / 255f * this.colorScale;
        this.gCol = FastColor.ARGB32.green(argb) / 255f * this.colorScale;
        this.bCol = FastColor.ARGB32.blue(argb) / 255f * this.colorScale;

        // Repacks immediately so a new tint shows before the next tick.
        this.updateColor();
    }

    @Override
    public void accept(int color) {
        // A recolor keeps this particle's colorScale.
        this.applyColor(color);
    }

    @Override
    public void tick() {
        // store previous rotation values for interpolation
        this.prevRotationX = this.rotationX;
        this.prevRotationY = this.rotationY;
        this.prevRotationZ = this.rotationZ;

        // Only horizontal speed is cleared on the ground; yd is kept.
        if (this.onGround) {
            this.xd = 0f;
            this.zd = 0f;
        } else if (this.age == 0 || this.isMoving()) { // only spin if moving
            this.rotationX += this.spinXSpeed;
            this.rotationY += this.spinYSpeed;
            this.rotationZ += this.spinZSpeed;
        }

        super.tickWithUpdates();

        // fade out over the last ticks
        int remaining = this.lifetime - this.age;

        if (remaining < FADE_TICKS) {
            this.alpha = Math.max(0f, remaining / (float) FADE_TICKS) * this.getBaseAlpha();
            // tickWithUpdates already packed the old alpha, so the color has to be repacked after
            // the fade.
            this.updateColor();
        }
    }

    /**
     * Checks whether the particle moved since the last tick.
     *
     * @return true if moving
     */
    private boolean isMoving() {
        // Exact comparison, so any change in position counts as moving.
        return this.x != this.xo || this.y != this.yo || this.z != this.zo;
    }

    @Override
    public @NotNull Quaternionf getRotation(float partialTicks) {
        // Returns a shared instance that is overwritten on each call. Rotation order is local X,
        // then Y, then Z.
        return this.rotationQuat.identity()
                .rotateLocalX(Mth.lerp(partialTicks, this.prevRotationX, this.rotationX))
                .rotateLocalY(Mth.lerp(partialTicks, this.prevRotationY, this.rotationY))
                .rotateLocalZ(Mth.lerp(partialTicks, this.prevRotationZ, this.rotationZ));
    }

    @Override
    public @NotNull ParticleRenderState getLayer() {
        return ParticleRenderState.ROTATING_TRANSLUCENT;
    }
}
