/*
 * Supplies fixed values to hooks that BouncingProjectile declares and also implements
 * ItemLauncher. It declares no fields, so any state lives in the superclass.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;
import net.minecraft.server.level.ServerEntity;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * A BouncingProjectile with 0.05 damage and a lifetime of 15, compared with 300 for
 * IncendiaryGrenade.
 */
public class SmokeGrenade extends BouncingProjectile implements ItemLauncher {

    /**
     * Passes both arguments straight to BouncingProjectile and sets no sound event, unlike
     * IncendiaryGrenade's constructor.
     */
    public SmokeGrenade(EntityType<? extends SmokeGrenade> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    public float getDamage() {
        return 0.05f;
    }

    @Override
    public int getLifetime() {
        return 15;
    }

    @Override
    protected boolean shouldRepeat() {
        // false, so the effect does not repeat.
        return false;
    }

    @Override
    @Nonnull
    public Packet<ClientGamePacketListener> getAddEntityPacket(ServerEntity serverEntity) {
        // Clients learn of this entity through the standard add-entity packet built from it and
        // its server tracking entry.
        return new ClientboundAddEntityPacket(this, serverEntity);
    }
}
