/*
 * A falling incendiary projectile built on BouncingProjectile: after each tick of the parent it is
 * forced straight down at a fixed speed. When it explodes, the parent explosion is followed by a
 * flash particle, a loud sound and a sky flash. It does not repeat, and its lifetime is 300.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;
import net.minecraft.server.level.ServerEntity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class IncendiaryGrenade extends BouncingProjectile {

    public IncendiaryGrenade(EntityType<? extends IncendiaryGrenade> entityType, Level level) {
        super(entityType, level);
        this.setSoundEvent(Sounds.entityRocketFall.get());
    }

    /**
     * Used as the fixed downward speed in tick.
     */
    public int getGravity() {
        return 5;
    }

    @Override
    public void tick() {
        // The parent tick runs first, so whatever velocity it sets is replaced by a straight drop
        // of 5 blocks per tick.
        super.tick();

        // fall straight down at a fixed speed.
        this.setDeltaMovement(0.0, -this.getGravity(), 0.0);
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
        // The parent explosion runs before the extra flash, sound and sky flash are added.
        super.explode();

        Level level = this.level();

        // play particles at the entity's position.
        level.addParticle(
                ParticleTypes.FLASH,
                this.getX(), this.getY(), this.getZ(),
                0.0D, 0.0D, 0.0D
        );

        level.playSound(null, this.blockPosition(), Sounds.ambientWarArtilleryClose.get(), SoundSource.AMBIENT, 10, 1);
        level.setSkyFlashTime(1);
    }

    @Override
    protected boolean shouldRepeat() {
        return false;
    }

    @Override
    @Nonnull
    public Packet<ClientGamePacketListener> getAddEntityPacket(ServerEntity serverEntity) {
        return new ClientboundAddEntityPacket(this, serverEntity);
    }
}
