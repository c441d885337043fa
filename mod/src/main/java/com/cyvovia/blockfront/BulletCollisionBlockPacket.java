/*
 * Carries a client's block hits to the server, where they are applied for the sending player. The
 * wire layout is a hit count followed by each BlockHit. handle runs on the game thread and passes
 * the player, the match looked up by the player's UUID and the decoded list to
 * BulletHandler.applyBlockHits.
 */
package com.cyvovia.blockfront;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class BulletCollisionBlockPacket implements CustomPacketPayload {
    public static final Type<BulletCollisionBlockPacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_bullet_collision_block"));
    public static final StreamCodec<FriendlyByteBuf, BulletCollisionBlockPacket> CODEC = CustomPacketPayload.codec(BulletCollisionBlockPacket::write, BulletCollisionBlockPacket::new);

    private final List<BlockHit> collisions;

    public BulletCollisionBlockPacket(@Nonnull List<BlockHit> collisions) {
        this.collisions = collisions;
    }

    public BulletCollisionBlockPacket(@Nonnull FriendlyByteBuf friendlyByteBuf) {
        int count = friendlyByteBuf.readInt();

        // The starting capacity is the count clamped between 0 and the readable byte count. A
        // count of 1,000,000 with 40 bytes left reserves 40 slots, and a count of -3 reserves 0,
        // so the loop below does not run and the list stays empty.
        this.collisions = new ArrayList<>(Math.max(0, Math.min(count, friendlyByteBuf.readableBytes())));
        for (int i = 0; i < count; i++) {
            this.collisions.add(BlockHit.read(friendlyByteBuf));
        }
    }

    public void write(@Nonnull FriendlyByteBuf buf) {
        buf.writeInt(this.collisions.size());
        for (BlockHit collision : this.collisions) {
            collision.write(buf);
        }
    }

    @Override
    @Nonnull
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(@Nonnull IPayloadContext context) {
        context.enqueueWork(() -> {
            Optional<Player> optional = Optional.ofNullable(context.player());
            // A context with no player drops the whole batch.
            if (optional.isEmpty()) return;

            Player player = optional.get();
            BulletHandler.applyBlockHits(player, MatchManager.getInstance().getMatch(player.getUUID()), this.collisions);
        });
    }
}
