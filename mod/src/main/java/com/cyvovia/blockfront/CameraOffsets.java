package com.cyvovia.blockfront;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;

/**
 * The first-person camera and weapon offsets the client keeps between frames: the weapon's pushed
 * offset and its smoothed copy (with last tick's values for interpolation), the sway rotation, and
 * the view tilts for aiming, strafing and falling (current and last tick).
 */
public final class CameraOffsets {
    /** The marker drawn at the point a bot or player aims at. */
    public static final ResourceLocation AIM_MARKER = ResourceLocations.bfLocation("textures/gui/aim_marker.png");

    private static final float AIM_TILT = -1.5F;
    private static final float STRAFE_TILT = 1.0F;
    private static final float MAX_FALL_TILT = 6.0F;
    private static final float TILT_EASE = 0.3F;

    public static float offsetX, offsetY, offsetZ;
    public static float smoothX, smoothY, smoothZ;
    public static float prevSmoothX, prevSmoothY, prevSmoothZ;
    public static float rotX, rotY, rotZ;
    /** This tick's tilts (the targets the view eases to) and last tick's. */
    public static float targetAimTilt, targetStrafeTilt, targetFallTilt;
    public static float aimTilt, strafeTilt, fallTilt;

    private CameraOffsets() {
    }

    /**
     * Once per client tick: last tick's tilts are kept, then each tilt eases toward its goal: a
     * slight pitch down while aiming, a lean against the strafe direction, and a dip while falling.
     */
    public static void update(@Nullable Player player) {
        aimTilt = targetAimTilt;
        strafeTilt = targetStrafeTilt;
        fallTilt = targetFallTilt;
        final float aimGoal = player != null && GunItem.aimed ? AIM_TILT : 0.0F;
        final float strafeGoal = player != null ? -player.xxa * STRAFE_TILT : 0.0F;
        final float fallGoal = player != null && !player.onGround()
                ? Mth.clamp((float) -player.getDeltaMovement().y * 4.0F, 0.0F, MAX_FALL_TILT) : 0.0F;
        targetAimTilt = Mth.lerp(TILT_EASE, targetAimTilt, aimGoal);
        targetStrafeTilt = Mth.lerp(TILT_EASE, targetStrafeTilt, strafeGoal);
        targetFallTilt = Mth.lerp(TILT_EASE, targetFallTilt, fallGoal);
    }

    /** A short push of the camera that runs for a number of ticks. */
    public static final class Impulse {
        private final float strength;
        private final int duration;
        private int age;

        public Impulse(float strength, int duration) {
            this.strength = strength;
            this.duration = duration;
        }

        /** Advances one tick and returns this tick's push, fading linearly to zero. */
        public float tick() {
            this.age++;
            return this.isFinished() ? 0.0F : this.strength * (1.0F - (float) this.age / this.duration);
        }

        public boolean isFinished() {
            return this.age >= this.duration;
        }
    }
}
