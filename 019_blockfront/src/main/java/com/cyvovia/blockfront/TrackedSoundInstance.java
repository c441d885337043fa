package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * A vehicle sound that is moved to the vehicle every tick. Its pitch steps toward a target, and
 * f_119573_ is scaled by a fade that depends on whether there is a driver.
 */
public class TrackedSoundInstance<V extends VehicleEntity> extends SimpleSoundInstance implements TickableSoundInstance {
    public static final float VOLUME_FACTOR = 2.5f;

    final V entity;
    private final boolean fadeIn;
    private final boolean fadeWhenActive;

    /**
     * Starts at 0, so the sound is silent until a driver is present.
     */
    private float fadeProgress = 0.0f;

    public TrackedSoundInstance(@Nonnull V entity, boolean fadeIn, boolean fadeWhenActive, boolean loop, @Nonnull SoundEvent event, @Nonnull Vec3 pos, float volume, float pitch) {
        super(event, SoundSource.NEUTRAL, volume, pitch, SoundInstance.m_235150_(), pos.f_82479_, pos.f_82480_, pos.f_82481_);
        this.fadeIn = fadeIn;
        this.fadeWhenActive = fadeWhenActive;
        this.entity = entity;
        // Position and f_119573_ passed to the constructor are overwritten on the first tick.
        this.f_119578_ = loop;
    }

    public void setPitch(float pitch) {
        this.f_119574_ = pitch;
    }

    public void setVolume(float volume) {
        this.f_119573_ = volume;
    }

    @Override
    public boolean m_7801_() {
        return !this.entity.m_6084_();
    }

    @Override
    public void m_7788_() {
        boolean hasDriver = this.entity.getHasDriver();
        boolean active = this.entity.isEngineRunning() || this.entity.isLightsOn();
        boolean reverse = this.entity.isReversing();
        boolean action = this.entity.isHornActive() || this.entity.isBoosting();
        boolean fade = false;

        // update fading
        Vec3 pos = this.entity.m_20318_(1f);
        // The fade rises by 0.1 per tick with a driver and falls by 0.025 without, kept within 0
        // to 1. Full to silent without a driver takes 40 ticks.
        this.fadeProgress = Mth.m_14036_(this.fadeProgress + (hasDriver ? 0.1f : -0.025f), 0, 1);

        this.f_119575_ = pos.f_82479_;
        this.f_119576_ = pos.f_82480_;
        this.f_119577_ = pos.f_82481_;

        // fade based on the requirements.
        if (this.fadeWhenActive) {
            fade = action;

        } else if (this.fadeIn && active) {
            fade = true;

        } else if (!this.fadeIn && !active) {
            fade = true;
        }

        // update the pitch.
        float pitch = reverse && !action ? 1.1f : 1.0f;
        // Pitch moves in fixed steps of 0.01, so it can end up within 0.01 of the target rather
        // than exactly on it.
        if (this.f_119574_ < pitch) {
            this.f_119574_ += 0.01f;

        } else if (this.f_119574_ > pitch) {
            this.f_119574_ -= 0.01f;
        }

        // update the volume.
        final float volumeChange = fade ? 0.05f : -0.05f;
        // The scaled value is stored back, so the next tick starts from it. For example, 0.5 with
        // fade on and fadeProgress 0.5 gives min(0.55, 1) × 0.5 = 0.275. Values set through
        // setVolume are replaced here on every tick.
        this.f_119573_ = Mth.m_14036_(this.f_119573_ + volumeChange, 0f, 1f) * this.fadeProgress;
    }
}
