package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * A BouncingProjectile that drops straight down and explodes once, with extra particles and sound.
 */
public class IncendiaryGrenade extends BouncingProjectile {

    public IncendiaryGrenade(EntityType<? extends IncendiaryGrenade> entityType, Level level) {
        super(entityType, level);
        this.setSoundEvent((SoundEvent) Sounds.ENTITY_ROCKET_FALL.get());
    }

    /**
     * Used as the fixed downward speed in m_8119_.
     */
    public int getGravity() {
        return 5;
    }

    @Override
    public void m_8119_() {
        // The velocity is overwritten after super, so every tick ends at (0, -5, 0) whatever super
        // set.
        super.m_8119_();

        // fall straight down at a fixed speed.
        this.m_20334_(0.0, -this.getGravity(), 0.0);
    }

    @Override
    protected float getExplosionPower() {
        return 4.5f;
    }

    @Override
    public int getLifetime() {
        return 300;
    }

    @Override
    public void explode() {
        // super.explode() runs first, then the particle and the volume-10 sound.
        super.explode();

        Level level = this.m_9236_();

        // play particles at the entity's position.
        level.m_7106_(
                ParticleTypes.f_123747_,
                this.m_20185_(), this.m_20186_(), this.m_20189_(),
                0.0D, 0.0D, 0.0D
        );

        level.m_5594_(null, this.m_20183_(), (SoundEvent) Sounds.AMBIENT_WAR_ARTILLERY_CLOSE.get(), SoundSource.AMBIENT, 10, 1);
        level.m_6580_(1);
    }

    @Override
    protected boolean shouldRepeat() {
        // false, so the explosion does not repeat.
        return false;
    }

    @Override
    @Nonnull
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }
}
