package com.cyvovia.blockfront;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;
import org.joml.Quaternionf;

/**
 * Falling paper particle that spins while airborne and fades out after landing.
 */
public abstract class DebrisParticle2 extends BaseParticle implements RotatedParticleData {

    // rotation and physics constants
    private static final float DEGREES_PER_TURN = 360.0F;
    /**
     * Assigned every tick rather than accumulated, so the fall speed stays a constant 0.07 instead
     * of accelerating.
     */
    private static final float GRAVITY = -0.07F;
    private static final float FADE_RATE = 0.025f;
    private static final float ROLL_SPIN = 0.01f;
    private static final float ALT_ROLL_SPIN = 0.01f;
    /**
     * JOML's rotateLocal methods take radians, so these are radians added per tick. The random
     * starting angles in [0, 360) are passed as radians too.
     */
    private static final float PITCH_SPIN = 0.02f;
    private static final float YAW_SPIN = 0.03f;
    /**
     * Makes sure the landing-sound roll happens only once, even though onLanded runs on every
     * grounded tick.
     */
    private boolean soundPlayed = false;

    private float rotationX;
    private float prevRotationX;
    private float rotationY;
    private float prevRotationY;
    private float rotationZ;
    private float prevRotationZ;
    private @NotNull final Quaternionf rotationQuat = new Quaternionf();

    /**
     * Constructor initializing paper entity with rotation and physics.
     *
     * @param level world instance
     * @param x initial X position
     * @param y initial Y position
     * @param z initial Z position
     * @param xd initial X velocity
     * @param yd initial Y velocity
     * @param zd initial Z velocity
     * @param size particle size
     * @param spriteSet sprite set for animation
     */
    protected DebrisParticle2(@NotNull ClientLevel level, double x, double y, double z, double xd, double yd, double zd, float size, @NotNull SpriteSet spriteSet) {
        super(level, x, y, z, xd, yd, zd, spriteSet);
        this.alpha = 0f;
        this.quadSize = size;
        this.lifetime = 800;
        this.bCol = this.gCol = this.rCol = 0.9f;
        this.hasPhysics = true;

        // rotation parameters with previous values for interpolation
        this.rotationX = this.prevRotationX = this.random.nextFloat() * DEGREES_PER_TURN;
        this.rotationY = this.prevRotationY = this.random.nextFloat() * DEGREES_PER_TURN;
        this.rotationZ = this.prevRotationZ = this.random.nextFloat() * DEGREES_PER_TURN;
    }

    @Override
    public void tick() {
        this.yd = GRAVITY;

        // store previous rotation values for interpolation
        this.prevRotationX = this.rotationX;
        this.prevRotationY = this.rotationY;
        this.prevRotationZ = this.rotationZ;

        // Zeroing velocity keeps a landed sheet still, and rotation also stops on the ground.
        if(this.onGround) {
            this.xd = 0f;
            this.yd = 0f;
            this.zd = 0f;
        } else {
            // apply continuous spinning when airborne
            this.rotationX += ROLL_SPIN;

            this.rotationY += PITCH_SPIN;

            this.rotationZ += YAW_SPIN;
        }

        // Movement happens in here and updates onGround, so the check below sees the state after
        // the move.
        super.tickWithUpdates();

        if (this.onGround) {
            this.onLanded();
        } else {
            // Fades in by 0.01 per tick, so full opacity takes 100 airborne ticks.
            this.alpha = PositionHelper.stepTowards(this.alpha, 1f, 0.01f);
        }
    }

    /**
     * Handle landing effects and fading.
     */
    private void onLanded() {
        if (!soundPlayed) {
            soundPlayed = true;
            // Half of all landings play the sound, with pitch in [0.8, 1.2).
            if (this.random.nextBoolean()) {
                float pitchFactor = 0.8F + this.random.nextFloat() * 0.4F;
                this.level.playLocalSound(this.x, this.y, this.z, Sounds.particleSurrenderpaperFall.get(), SoundSource.AMBIENT, 0.15F, pitchFactor, false);
            }
        }

        // Plain subtraction can take alpha below 0, which the check below catches. From full
        // opacity this takes 40 ticks.
        this.alpha -= FADE_RATE;

        if (this.alpha <= 0f) {
            this.remove();
        }
    }

    @Override
    @NotNull
    public Quaternionf getRotation(float partialTicks) {
        // Returns the same quaternion instance on every call, so callers must copy it if they keep
        // it. Rotation order is local X, then Y, then Z.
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
