/*
 * Plays a client-only sound that follows the local player. Its volume fades toward how far the
 * held firearm's anti-spam delay has run, measured against that weapon's maximum. The constructor
 * starts the volume at zero with no distance attenuation, and each m_7788_ call moves the volume
 * toward the target.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class HeldWeaponSound extends AbstractTickableSoundInstance {
    private final LocalPlayer player;

    public HeldWeaponSound(@Nonnull LocalPlayer player, @Nonnull SoundEvent sound) {
        super(sound, SoundSource.PLAYERS, SoundInstance.m_235150_());
        this.player = player;
        this.f_119578_ = true;
        this.f_119580_ = Attenuation.NONE;
        this.f_119573_ = 0.0F;
    }

    public boolean m_7767_() {
        return this.player != null;
    }

    public boolean m_7784_() {
        return true;
    }

    public void m_7788_() {
        if (this.player != null) {
            this.f_119575_ = this.player.m_20185_();
            this.f_119576_ = this.player.m_20186_();
            this.f_119577_ = this.player.m_20189_();
            float targetVolume = 0.0F;
            ItemStack stack = this.player.m_21205_();
            if (stack.m_41720_() instanceof FirearmItem weapon) {
                // The ratio sets the target: a delay of 5 out of a maximum of 20 gives 0.25.
                // Holding anything that is not a FirearmItem leaves the target at 0, so the sound
                // fades out.
                targetVolume = FirearmItem.getAntiSpamDelay(stack) / weapon.getMaxAntiSpamDelay();
            }

            // Volume moves at most 0.1 per call and is clamped at the target, so going from 0
            // toward 0.25 it reads 0.1, 0.2, 0.25 instead of jumping.
            if (this.f_119573_ < targetVolume) {
                this.f_119573_ += 0.1F;
                if (this.f_119573_ > targetVolume) {
                    this.f_119573_ = targetVolume;
                }
            } else if (this.f_119573_ > targetVolume) {
                this.f_119573_ -= 0.1F;
                if (this.f_119573_ < targetVolume) {
                    this.f_119573_ = targetVolume;
                }
            }

        }
    }
}
