package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * A sound instance that is bound to an {@link Entity}. It follows the entity's position and can stop when the entity
 * is removed or inactive.
 */
@OnlyIn(Dist.CLIENT)
public class EntitySoundInstance extends AbstractTickableSoundInstance {

    private final Entity entity;
    private final float volume;

    /**
     * Constructor for creating a EntitySoundInstance with a given entity, sound event, pitch, and volume.
     *
     * @param entity The {@link Entity} associated with this sound instance.
     * @param sound The {@link SoundEvent} to play.
     * @param pitch The pitch of the sound (1.0f is normal pitch).
     * @param volume The volume of the sound (1.0f is normal volume).
     */
    public EntitySoundInstance(@Nonnull final Entity entity, @Nonnull final SoundEvent sound, float pitch, float volume) {
        super(sound, SoundSource.PLAYERS, SoundInstance.m_235150_());
        this.entity = entity;
        // f_119578_ is false here, so the sound plays once and relies on the tick to keep
        // following the entity.
        this.f_119578_ = false;  // Not looping
        this.f_119574_ = pitch;
        // Each later tick that continues resets f_119573_ to this value.
        this.volume = volume;
        this.f_119573_ = volume;
        this.f_119575_ = (float) entity.m_20185_();  // Initialize position with entity position
        this.f_119576_ = (float) entity.m_20186_();
        this.f_119577_ = (float) entity.m_20189_();
    }

    @Override
    public boolean m_7767_() {
        return !this.entity.m_20067_();
    }

    @Override
    public boolean m_7784_() {
        return true;
    }

    @Override
    public void m_7788_() {
        // Stop sound if entity is removed, not alive, or has no health left
        if (this.entity.m_213877_() || !this.entity.m_6084_() || (this.entity instanceof LivingEntity livingEntity && livingEntity.m_21223_() <= 0f)) {
            // Once stopped, the position is no longer updated.
            m_119609_();

        } else {
            // Update position to follow the entity
            this.f_119575_ = (float) entity.m_20185_();
            this.f_119576_ = (float) entity.m_20186_();
            this.f_119577_ = (float) entity.m_20189_();
            // This keeps the volume argument from the constructor on every tick the entity
            // stays valid.
            this.f_119573_ = this.volume;
        }
    }
}
