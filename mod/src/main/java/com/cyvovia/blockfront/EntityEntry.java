package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;

/**
 * One entity a shot struck: its id, the damage the shot still carried, whether it was a
 * headshot or critical, the shot direction and the point struck. Sent in hit lists between client
 * and server; read must follow the order write uses.
 */
public record EntityEntry(int entityId, float damage, boolean headshot, boolean critical, @Nonnull Vec3 direction, @Nonnull Vec3 hitPos) {

    public void write(@Nonnull FriendlyByteBuf buf) {
        buf.writeInt(this.entityId);
        buf.writeFloat(this.damage);
        buf.writeBoolean(this.headshot);
        buf.writeBoolean(this.critical);
        buf.writeVec3(this.direction);
        buf.writeVec3(this.hitPos);
    }

    @Nonnull
    public static EntityEntry read(@Nonnull FriendlyByteBuf buf) {
        return new EntityEntry(buf.readInt(), buf.readFloat(), buf.readBoolean(), buf.readBoolean(), buf.readVec3(), buf.readVec3());
    }

    public int getEntityId() {
        return this.entityId;
    }

    public float getDamage() {
        return this.damage;
    }

    @Nonnull
    public Vec3 getDirection() {
        return this.direction;
    }

    @Nonnull
    public Vec3 getHitPos() {
        return this.hitPos;
    }
}
