package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * A custom sound instance that can be attached to the local player and dynamically modulate based upon firearm state.
 */
@OnlyIn(Dist.CLIENT)
public class PlayerSoundInstance extends AbstractTickableSoundInstance {

    /**
     * player is final and set in the constructor, so the null guards below only matter if a null
     * is passed in.
     */
    private final LocalPlayer player;
    /**
     * lastPitch and lastYaw start at 0. On the first tick the deltas therefore equal the full
     * current angles, which can give a large one-off jump.
     */
    private float lastPitch;
    private float lastYaw = 0f;

    /**
     * Constructs a PlayerSoundInstance.
     *
     * @param player The {@link LocalPlayer}
     * @param sound The {@link SoundEvent}
     */
    public PlayerSoundInstance(@Nonnull final LocalPlayer player, @Nonnull final SoundEvent sound) {
        super(sound, SoundSource.PLAYERS, SoundInstance.m_235150_());
        this.player = player;
        // f_119578_ is set to true here, and f_119573_ starts at 0 and is built up tick by tick.
        this.f_119578_ = true;
        this.f_119580_ = SoundInstance.Attenuation.NONE;
        this.f_119573_ = 0;
    }

    @Override
    public boolean m_7767_() {
        return this.player != null;
    }

    @Override
    public boolean m_7784_() {
        return true;
    }

    @Override
    public void m_7788_() {
        if (this.player == null) {
            return;
        }

        // update position based on the player.
        this.f_119575_ = this.player.m_20185_();
        this.f_119576_ = this.player.m_20186_();
        this.f_119577_ = this.player.m_20189_();

        // calculate the delta yaw & pitch of the player.
        final float pitch = this.player.m_146909_();
        final float yaw = this.player.m_146908_();
        final float deltaY = this.lastPitch - pitch;
        final float deltaZ = this.lastYaw - yaw;
        // Creative players skip the build-up block below, so only the firearm increment and the
        // decay apply to them.
        final boolean isNotCreative = !this.player.m_7500_();

        // increase volume while the held firearm is active.
        final ItemStack stack = this.player.m_21205_();
        if (!stack.m_41619_() && stack.m_41720_() instanceof FirearmItem) {
            if (FirearmItem.isActive(stack)) {
                // This adds 0.005 per tick and sits outside the cap, so it still applies when
                // f_119573_ is already at or above 1.
                this.f_119573_ += 0.005f;
            }
        }

        // update the inner volume of the sound based on player's actions.
        if (isNotCreative && this.f_119573_ < 1.0f) {
            final float dCharge = Mth.m_14154_(HeldItemClientTicker.chargeAmount - HeldItemClientTicker.prevChargeAmount);
            this.f_119573_ += 2.0E-3f * HeldItemClientTicker.chargeAmount;
            // Each degree of change adds 0.005. For example, turning 20 degrees of yaw in one tick
            // adds 0.1.
            float absDY = Mth.m_14154_(deltaY * 5.0E-3f);
            float absDZ = Mth.m_14154_(deltaZ * 5.0E-3f);
            this.f_119573_ += absDY + absDZ + dCharge;

            if (this.f_119573_ > 1.0f) {
                this.f_119573_ = 1.0f;
            }
        }

        // gradually reduce the volume.
        this.f_119573_ = Mth.m_14179_(0.2f, this.f_119573_, 0f);
        // These are stored after use so that the next tick's deltas are per-tick changes.
        this.lastPitch = pitch;
        this.lastYaw = yaw;
    }
}
