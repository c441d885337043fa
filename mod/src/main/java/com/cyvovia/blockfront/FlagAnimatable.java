/*
 * Drives a capture point's flag as a GeckoLib animatable. updateHeight takes the pole's height
 * range and turns capture progress into a target height and a team texture. It then moves the
 * stored height toward that target at a fixed speed, one call at a time. FlagModel reads the
 * texture, and FlagSoundInstance is given this object. Movement starts a looping flag sound, and a
 * one-shot cue plays when the texture swaps or the flag reaches the top. The idle animation loops
 * regardless of capture state.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;
import software.bernie.geckolib.util.RenderUtil;

public final class FlagAnimatable implements GeoAnimatable {
    private static final @NotNull RawAnimation IDLE_ANIMATION = RawAnimation.begin().thenLoop("idle");
    private static final @NotNull ResourceLocation FLAG_TEXTURE = ModResources.id("textures/block/flag.png");
    private static final @NotNull ResourceLocation FLAG_ALLIES_TEXTURE = ModResources.id("textures/block/flag_allies.png");
    private static final @NotNull ResourceLocation FLAG_AXIS_TEXTURE = ModResources.id("textures/block/flag_axis.png");
    /**
     * These constants match the literals used below: 20 multiplies the capture time in the speed
     * formula, and 0.5 is the progress split. 0.001 is the height tolerance, 10 the movement
     * window in ticks, and 0.8 the cue volume.
     */
    private static final float SPEED_SCALE = 20.0F;
    private static final float SIDE_THRESHOLD = 0.5F;
    private static final float EPSILON = 0.001F;
    private static final float SOUND_WINDOW = 10.0F;
    private static final float SOUND_VOLUME = 0.8F;
    private final @NotNull AnimatableInstanceCache animatableCache = GeckoLibUtil.createInstanceCache(this);
    private final @NotNull CapturePoint<?> flag;
    private @NotNull ResourceLocation texture = FLAG_TEXTURE;
    /**
     * NaN marks that no height has been computed yet. The first updateHeight call then snaps
     * straight to the target instead of animating.
     */
    private float heightOffset = Float.NaN;
    private double lastTick;
    private double lastMoveTick;
    private @Nullable FlagSoundInstance flagSound;

    public FlagAnimatable(@NotNull CapturePoint<?> flag) {
        this.flag = flag;
    }

    public @NotNull ResourceLocation getTexture() {
        return this.texture;
    }

    // The flag lowers until the capture is halfway, then rises with the capturing team's texture
    public float updateHeight(float minHeight, float maxHeight) {
        double currentTick = RenderUtil.getCurrentTick();
        MatchTeam packet = this.flag.getCapturingTeam();
        float zoneHeight = this.flag.getCaptureTime();
        // Progress is the captured fraction, clamped to 0..1. For example, 3 of a 12 capture time
        // gives 0.25.
        float carryHeight = Mth.clamp(this.flag.captureProgress / zoneHeight, 0.0F, 1.0F);
        float targetHeight;
        ResourceLocation targetTexture;
        if (packet == null) {
            targetTexture = getTeamTexture(this.flag.getOwningTeam());
            targetHeight = maxHeight;
        } else {
            if (carryHeight < 0.5F) {
                targetTexture = getTeamTexture(this.flag.getOwningTeam());
                // Example with min 0 and max 2: progress 0.25 gives shaderTeam 0.5 and height
                // lerp(0.5, 0, 2) = 1, so the owner's flag is halfway down. At progress 0.5 it
                // reaches min.
                float shaderTeam = carryHeight / 0.5F;
                targetHeight = Mth.lerp(1.0F - shaderTeam, minHeight, maxHeight);
            } else {
                targetTexture = getTeamTexture(packet);
                // Example: progress 0.75 gives sideProgress 0.5 and, with min 0 and max 2, a
                // height of 1, now under the capturing team's texture.
                float sideProgress = (carryHeight - 0.5F) / 0.5F;
                targetHeight = Mth.lerp(sideProgress, minHeight, maxHeight);
            }
        }

        if (Float.isNaN(this.heightOffset)) {
            this.texture = targetTexture;
            this.heightOffset = targetHeight;
            this.lastTick = currentTick;
            return this.heightOffset;
        } else {
            // The texture only changes once the flag has been fully lowered
            if (!targetTexture.equals(this.texture)) {
                // Forcing the target to min means a texture change always lowers the current flag
                // first. The new texture and the cue apply only once the height is within 0.001 of
                // the bottom.
                targetHeight = minHeight;
                if (this.heightOffset <= minHeight + 0.001F) {
                    this.texture = targetTexture;
                    this.playFlagSound();
                }
            }

            // With this speed, a full bottom-to-top run takes captureTime × 0.5 × 20 ticks. For
            // example, a range of 2 and a capture time of 10 give 2 / 100 = 0.02 per tick, or 100
            // ticks for the whole run.
            float speed = (maxHeight - minHeight) / (zoneHeight * 0.5F * 20.0F);
            // Clamped at zero, so a tick value lower than the last one gives no negative step.
            float deltaTime = (float) Math.max(0.0, currentTick - this.lastTick);
            float prevHeight = this.heightOffset;
            this.heightOffset = MathUtil.approach(this.heightOffset, targetHeight, speed * deltaTime);
            this.lastTick = currentTick;
            if (this.heightOffset != prevHeight) {
                this.lastMoveTick = currentTick;
                // A new looping sound starts only when none exists or the previous one has
                // stopped, so steady movement keeps a single instance.
                if (this.flagSound == null || this.flagSound.isStopped()) {
                    this.flagSound = new FlagSoundInstance(this);
                    Minecraft.getInstance().getSoundManager().play(this.flagSound);
                }

                // The cue plays only on the update that first crosses into the top tolerance, not
                // on every update spent there.
                if (this.heightOffset >= maxHeight - 0.001F && prevHeight < maxHeight - 0.001F) {
                    this.playFlagSound();
                }
            }

            return this.heightOffset;
        }
    }

    public boolean isRecentlyMoved() {
        double currentTick = RenderUtil.getCurrentTick();
        // True within 10 ticks of the last height change.
        return currentTick - this.lastMoveTick < 10.0;
    }

    public double getX() {
        // The position follows the holder when the capture point has one, and otherwise the
        // point's own position. Only Y adds the flag height.
        CapturePointHolder holdingEntity = this.flag.holder;
        return holdingEntity != null ? holdingEntity.position.x : this.flag.position.x;
    }

    public double getY() {
        CapturePointHolder holdingEntity = this.flag.holder;
        return (holdingEntity != null ? holdingEntity.position.y : this.flag.position.y) + this.heightOffset;
    }

    public double getZ() {
        CapturePointHolder holdingEntity = this.flag.holder;
        return holdingEntity != null ? holdingEntity.position.z : this.flag.position.z;
    }

    private void playFlagSound() {
        ClientLevel level = Minecraft.getInstance().level;
        // No cue is played while there is no client level.
        if (level == null) {
        } else {
            level.playLocalSound(this.getX(),
                    this.getY(),
                    this.getZ(),
                    (SoundEvent)ModSounds.FLAG_RAISED.get(), SoundSource.AMBIENT,
                    SOUND_VOLUME, 1.0F,
                    false
            );
        }
    }

    private static @NotNull ResourceLocation getTeamTexture(@Nullable MatchTeam team) {
        if (team != null) {
            String teamName = team.getName();
            // Team names match case-insensitively. Any other name, or no team, gets the neutral
            // flag texture.
            if (teamName.equalsIgnoreCase("Allies")) {
                return FLAG_ALLIES_TEXTURE;
            }

            if (teamName.equalsIgnoreCase("Axis")) {
                return FLAG_AXIS_TEXTURE;
            }
        }

        return FLAG_TEXTURE;
    }

    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // One controller named idle, with 0 transition ticks, that keeps looping the idle
        // animation.
        controllers.add(new AnimationController<>(
                this,
                "idle",
                0,
                state -> state.setAndContinue(IDLE_ANIMATION)
        ));
    }

    public @NotNull AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.animatableCache;
    }

    @Override
    public double getTick(Object object) {
        // Uses the render tick, so animation timing follows the same clock as updateHeight.
        return RenderUtil.getCurrentTick();
    }
}
