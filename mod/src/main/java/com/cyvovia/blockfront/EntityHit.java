package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;

/**
 * One entity struck by a traced shot: the entity id, the damage taken off by what the bullet passed
 * through before, the hit flags, the shooter's facing and the point struck. Written to and read
 * from the collision payloads in the same order.
 */
public final class EntityHit {
    private final int entityId;
    private final float damage;
    private final boolean headshot;
    private final boolean penetration;
    private final boolean tracer;
    private final boolean ignite;
    private final Direction hitDirection;
    private final Vec3 hitPosition;

    public EntityHit(int entityId, float damage, boolean headshot, boolean penetration, boolean tracer, boolean ignite,
                     @Nonnull Direction hitDirection, @Nonnull Vec3 hitPosition) {
        this.entityId = entityId;
        this.damage = damage;
        this.headshot = headshot;
        this.penetration = penetration;
        this.tracer = tracer;
        this.ignite = ignite;
        this.hitDirection = hitDirection;
        this.hitPosition = hitPosition;
    }

    @Nonnull
    public static EntityHit read(@Nonnull FriendlyByteBuf buf) {
        return new EntityHit(buf.readInt(), buf.readFloat(), buf.readBoolean(), buf.readBoolean(), buf.readBoolean(), buf.readBoolean(),
                buf.readEnum(Direction.class), buf.readVec3());
    }

    public void write(@Nonnull FriendlyByteBuf buf) {
        buf.writeInt(this.entityId);
        buf.writeFloat(this.damage);
        buf.writeBoolean(this.headshot);
        buf.writeBoolean(this.penetration);
        buf.writeBoolean(this.tracer);
        buf.writeBoolean(this.ignite);
        buf.writeEnum(this.hitDirection);
        buf.writeVec3(this.hitPosition);
    }

    public int getEntityId() {
        return this.entityId;
    }

    public float getDamage() {
        return this.damage;
    }

    public boolean isHeadshot() {
        return this.headshot;
    }

    public boolean isPenetration() {
        return this.penetration;
    }

    public boolean isTracer() {
        return this.tracer;
    }

    public boolean shouldIgnite() {
        return this.ignite;
    }

    @Nonnull
    public Direction getHitDirection() {
        return this.hitDirection;
    }

    @Nonnull
    public Vec3 getHitPosition() {
        return this.hitPosition;
    }
}
