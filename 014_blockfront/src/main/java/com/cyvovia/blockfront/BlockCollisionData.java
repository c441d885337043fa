package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;

/**
 * One block face struck by a traced shot: the block, the face that was hit and the exact point.
 * Written to and read from the block collision payloads in the same order.
 */
public record BlockCollisionData(@Nonnull BlockPos pos, @Nonnull Direction direction, @Nonnull Vec3 location) {

    @Nonnull
    public static BlockCollisionData read(@Nonnull FriendlyByteBuf buf) {
        return new BlockCollisionData(buf.readBlockPos(), buf.readEnum(Direction.class), buf.readVec3());
    }

    public void write(@Nonnull FriendlyByteBuf buf) {
        buf.writeBlockPos(this.pos);
        buf.writeEnum(this.direction);
        buf.writeVec3(this.location);
    }
}
