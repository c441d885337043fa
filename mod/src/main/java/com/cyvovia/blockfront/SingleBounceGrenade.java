package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Represents a grenade that detonates once it has bounced.
 * <p>
 * This class extends {@link ShockwaveEntity} and provides functionality for a bouncing grenade
 * that detonates after a single bounce.
 */
public class SingleBounceGrenade extends ShockwaveEntity {

    /**
     * Constructs a new SingleBounceGrenade entity.
     *
     * @param entityType The type of the entity.
     * @param level      The level in which this entity exists.
     */
    public SingleBounceGrenade(EntityType<? extends BouncingGrenade> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * Returns the packet to add this entity to a client's world.
     */
    @Override
    @Nonnull
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }

    /**
     * Updates the state of the grenade and handles its explosion after a bounce.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        // Checked after the base tick, which is where an upward-face impact raises bounceCount. So
        // the first floor hit detonates on that same tick, while wall hits never do.
        if (this.bounceCount > 0) {
            this.explode();
        }
    }

    /**
     * The sound effect associated with the grenade's explosion.
     */
    @Override
    protected SoundEvent getSound() {
        return (SoundEvent) Sounds.ITEM_GRENADE_MOLOTOV_EXPLODE.get();
    }

    /**
     * Returns the maximum number of bounces this grenade can make.
     */
    @Override
    public int getMaxBounces() {
        // With a limit of 1, the first floor hit still gets onBounce, since the count then equals
        // the limit.
        return 1;
    }
}
