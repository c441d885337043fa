/*
 * Plays a sound that follows a Vehicle's position. It fades in over its first ticks and raises or
 * lowers its volume each tick depending on whether the vehicle is done. Outside code can set pitch
 * and volume, but m_7788_ keeps pulling pitch back toward 1 and recomputes volume from its current
 * value.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public class VehicleSound extends SimpleSoundInstance implements TickableSoundInstance {
    final Vehicle vehicle;
    private float fade = 0.0F;
    private final boolean reversed;

    public VehicleSound(@Nonnull Vehicle boat, @Nonnull SoundEvent sound, @Nonnull Vec3 pos, boolean reversed, float volume, float pitch) {
        super(sound, SoundSource.NEUTRAL, volume, pitch, SoundInstance.m_235150_(), pos.f_82479_, pos.f_82480_, pos.f_82481_);
        this.vehicle = boat;
        this.reversed = reversed;
        this.f_119578_ = true;
    }

    public void setPitch(float pitch) {
        this.f_119574_ = pitch;
    }

    public void setVolume(float volume) {
        this.f_119573_ = volume;
    }

    public boolean m_7801_() {
        // Returns true whenever CloudClientManager has no client game.
        return CloudClientManager.getInstance().getClientGame() == null;
    }

    public void m_7788_() {
        boolean active = !this.vehicle.isDone();
        // fade grows by 0.1 per call, reaches 1 after ten calls and then stays there.
        this.fade = Mth.m_14036_(this.fade + 0.1F, 0.0F, 1.0F);
        this.f_119575_ = this.vehicle.position.f_82479_;
        this.f_119576_ = this.vehicle.position.f_82480_;
        this.f_119577_ = this.vehicle.position.f_82481_;
        float targetPitch = 1.0F;
        // Pitch moves 0.01 per call toward 1, so a pitch of 1.3 takes about thirty calls to
        // settle.
        if (this.f_119574_ < targetPitch) {
            this.f_119574_ += 0.01F;
        } else if (this.f_119574_ > targetPitch) {
            this.f_119574_ -= 0.01F;
        }

        // Volume rises 0.05 per call while the vehicle is not done and falls once it is, and
        // reversed swaps the two. The result is kept within 0 to 1 and then scaled by fade, so
        // with fade at 1 a volume of 0.5 becomes 0.55 on an active tick.
        float step = active ? 0.05F : -0.05F;
        if (this.reversed) {
            step = -step;
        }

        this.f_119573_ = Mth.m_14036_(this.f_119573_ + step, 0.0F, 1.0F) * this.fade;
    }
}
