package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;

/**
 * One block a shot struck: the block, the face it entered and the exact point. Sent in hit lists
 * between client and server; read must follow the order write uses.
 */
public record BlockHit(@Nonnull BlockPos blockPos, @Nonnull Direction direction, @Nonnull Vec3 location) {

    public void write(@Nonnull FriendlyByteBuf buf) {
        buf.writeBlockPos(this.blockPos);
        buf.writeEnum(this.direction);
        buf.writeVec3(this.location);
    }

    @Nonnull
    public static BlockHit read(@Nonnull FriendlyByteBuf buf) {
        return new BlockHit(buf.readBlockPos(), buf.readEnum(Direction.class), buf.readVec3());
    }

    @Nonnull
    public BlockPos getBlockPos() {
        return this.blockPos;
    }

    @Nonnull
    public Direction getDirection() {
        return this.direction;
    }

    @Nonnull
    public Vec3 getLocation() {
        return this.location;
    }

    /** The names 020's impact effects read it by. */
    @Nonnull
    public BlockPos getPos() {
        return this.blockPos;
    }

    @Nonnull
    public Direction getFace() {
        return this.direction;
    }

    @Nonnull
    public Vec3 getHitPosition() {
        return this.location;
    }
}
