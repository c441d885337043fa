/*
 * A grenade built on IncendiaryGrenade that only changes settings. It installs entityRocketFall as
 * its sound event, returns 4.0 damage, gravity 10 and explosion power 8.5, and builds its own
 * add-entity packet.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;
import net.minecraft.server.level.ServerEntity;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public final class GrenadeProjectile extends IncendiaryGrenade {

    private static final float DAMAGE = 4.0F;

    public GrenadeProjectile(EntityType<? extends GrenadeProjectile> entityType, Level level) {
        super(entityType, level);
        // This runs after the super constructor, so it replaces any sound event set there.
        this.setSoundEvent(Sounds.entityRocketFall.get());
    }

    @Override
    public float getDamage() {
        return DAMAGE;
    }

    @Override
    public int getGravity() {
        return 10;
    }

    @Override
    protected float getExplosionPower() {
        return 8.5f;
    }

    @Override
    @Nonnull
    public Packet<ClientGamePacketListener> getAddEntityPacket(ServerEntity serverEntity) {
        return new ClientboundAddEntityPacket(this, serverEntity);
    }
}
