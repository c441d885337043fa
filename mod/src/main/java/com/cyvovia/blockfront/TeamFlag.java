/*
 * Client-side flag state for a capture point: it picks which team's flag texture to show and
 * animates the flag's height on the pole as capture progress changes. computeAnimatedOffset drives
 * it. Each call reads the point's owner, contender and progress, picks a target height and
 * texture, and eases the stored offset toward them at a rate tied to the capture time, starting
 * sounds as it goes. The position getters and the GeckoLib model read the state it leaves, so
 * getPosY depends on an earlier call.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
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

public final class TeamFlag implements GeoAnimatable {
    @NotNull
    private static final RawAnimation IDLE_ANIMATION = RawAnimation.begin().thenLoop("idle");

    @NotNull
    private static final ResourceLocation FLAG_TEXTURE = ModResources.bfLocation("textures/block/flag.png");
    @NotNull
    private static final ResourceLocation ALLIES_FLAG_TEXTURE = ModResources.bfLocation("textures/block/flag_allies.png");
    @NotNull
    private static final ResourceLocation AXIS_FLAG_TEXTURE = ModResources.bfLocation("textures/block/flag_axis.png");

    private static final float TICKS_PER_SECOND = 20F;
    private static final float HALF = 0.5F;
    private static final float EPSILON = 1e-3F;
    private static final float ACTIVE_TICKS = 10F;
    private static final float SOUND_VOLUME = 0.8F;

    @NotNull
    private final AnimatableInstanceCache instanceCache = GeckoLibUtil.createInstanceCache(this);
    @NotNull
    private final CapturePoint<?> capturePoint;
    @NotNull
    private ResourceLocation texture = FLAG_TEXTURE;
    /**
     * NaN marks that no height has been computed yet; until then getPosY returns NaN too.
     */
    private float animatedOffset = Float.NaN;
    private double lastUpdateTick;
    private double lastChangeTick;
    private @Nullable AmbientTrackingSound sound;

    public TeamFlag(@NotNull CapturePoint<?> capturePoint) {
        this.capturePoint = capturePoint;
    }

    public @NotNull ResourceLocation getTexture() {
        return this.texture;
    }

    public float computeAnimatedOffset(float yMin, float yMax) {
        final double currentTick = RenderUtil.getCurrentTick();
        final Team contender = this.capturePoint.getContender();
        final float requiredProgress = this.capturePoint.getRequiredProgress();
        // Progress becomes a fraction of requiredProgress, clamped to 0..1.
        final float rawProgress = this.capturePoint.progress / requiredProgress;
        final float progress = Mth.clamp(rawProgress, 0f, 1f);

        final ResourceLocation targetTexture;
        float targetOffset;

        if (contender == null) {
            targetTexture = getFlagTexture(this.capturePoint.getOwner());
            targetOffset = yMax;
        } else if (progress < HALF) {
            targetTexture = getFlagTexture(this.capturePoint.getOwner());
            targetOffset = Mth.lerp(1f - (progress / HALF), yMin, yMax);
        } else {
            // From half on, the contender's flag rises: 0.5 gives yMin, 0.75 gives the midpoint
            // and 1 gives yMax.
            targetTexture = getFlagTexture(contender);
            targetOffset = Mth.lerp((progress - HALF) / HALF, yMin, yMax);
        }

        // The first call snaps straight to the target, with no animation or sound.
        if (Float.isNaN(this.animatedOffset)) {
            this.texture = targetTexture;
            this.animatedOffset = targetOffset;
            this.lastUpdateTick = currentTick;
            return this.animatedOffset;
        }

        if (!targetTexture.equals(this.texture)) {
            // Lower the flag fully before swapping its texture
            targetOffset = yMin;
            // The texture swaps, with the finish sound, only once the flag is within EPSILON of
            // the bottom, so a new team's flag never appears partway up.
            if (this.animatedOffset <= yMin + EPSILON) {
                this.texture = targetTexture;
                this.playSound();
            }
        }

        // The rate covers the full travel in requiredProgress * 0.5 * 20 ticks. With yMin 0, yMax
        // 4 and requiredProgress 10, that is 4 / 100 = 0.04 per tick.
        final float speed = (yMax - yMin) / (requiredProgress * HALF * TICKS_PER_SECOND);
        // Clamped at zero, so a tick value that goes backwards gives a zero step rather than a
        // negative one.
        final float deltaTicks = (float) Math.max(0D, currentTick - this.lastUpdateTick);

        float old = this.animatedOffset;
        this.animatedOffset = PositionHelper.stepTowards(
                this.animatedOffset,
                targetOffset,
                speed * deltaTicks
        );
        this.lastUpdateTick = currentTick;

        if (this.animatedOffset != old) {
            this.lastChangeTick = currentTick;
            // A new tracking sound starts only when none exists or the last one has stopped, so a
            // move spread over many frames keeps a single sound going.
            if (this.sound == null || this.sound.isStopped()) {
                this.sound = new AmbientTrackingSound(this);
                Minecraft.getInstance().getSoundManager().play(this.sound);
            }
            // Play hoist finish once the flag reaches the top
            if (this.animatedOffset >= yMax - EPSILON && old < yMax - EPSILON) {
                this.playSound();
            }
        }

        return this.animatedOffset;
    }

    /**
     * True while the offset has changed within the last 10 ticks.
     */
    public boolean isRecentlyPlaying() {
        return RenderUtil.getCurrentTick() - this.lastChangeTick < ACTIVE_TICKS;
    }

    public double getPosX() {
        final PositionRotation linkedMarker = this.capturePoint.linkedMarker;
        // A linked marker's position, when set, takes precedence over the capture point's own
        // position.
        return linkedMarker != null ? linkedMarker.position.x : this.capturePoint.position.x;
    }

    public double getPosY() {
        final PositionRotation linkedMarker = this.capturePoint.linkedMarker;
        return (linkedMarker != null ? linkedMarker.position.y : this.capturePoint.position.y) + this.animatedOffset;
    }

    public double getPosZ() {
        final PositionRotation linkedMarker = this.capturePoint.linkedMarker;
        return linkedMarker != null ? linkedMarker.position.z : this.capturePoint.position.z;
    }

    private void playSound() {
        final ClientLevel level = Minecraft.getInstance().level;
        if (level == null) return;
        level.playLocalSound(
                this.getPosX(),
                this.getPosY(),
                this.getPosZ(),
                Sounds.matchFlagpoleHoistFinish.get(),
                SoundSource.AMBIENT,
                SOUND_VOLUME,
                1f,
                false
        );
    }

    /**
     * Team names match case-insensitively; no team, or any name other than these two, gets the
     * neutral flag.
     */
    private static @NotNull ResourceLocation getFlagTexture(@Nullable Team team) {
        if (team == null) return FLAG_TEXTURE;
        final String name = team.getName();
        if (name.equalsIgnoreCase("Allies")) return ALLIES_FLAG_TEXTURE;
        return name.equalsIgnoreCase("Axis") ? AXIS_FLAG_TEXTURE : FLAG_TEXTURE;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar registrar) {
        // A single controller with no transition time that loops the idle animation.
        registrar.add(new AnimationController<>(this, "idle", 0, state -> {
            return state.setAndContinue(IDLE_ANIMATION);
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.instanceCache;
    }

    @Override
    public double getTick(Object o) {
        // Animation time follows the global render tick and ignores the object passed in.
        return RenderUtil.getCurrentTick();
    }
}
