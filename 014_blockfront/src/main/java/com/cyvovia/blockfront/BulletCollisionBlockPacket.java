package com.cyvovia.blockfront;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.PlayPayloadContext;

public final class BulletCollisionBlockPacket implements CustomPacketPayload {
    public static final ResourceLocation blockCollisionId = ResourceLocations.bfLocation("packet_bullet_collision_block");

    private final List<BlockCollisionData> collisions;

    public BulletCollisionBlockPacket(@Nonnull List<BlockCollisionData> collisions) {
        this.collisions = collisions;
    }

    public BulletCollisionBlockPacket(@Nonnull FriendlyByteBuf friendlyByteBuf) {
        int i = friendlyByteBuf.readInt();

        this.collisions = new ArrayList<>(i);
        for (int x = 0; x < i; x++) {
            this.collisions.add(BlockCollisionData.read(friendlyByteBuf));
        }
    }

    @Override
    public void write(@Nonnull FriendlyByteBuf buf) {
        buf.writeInt(this.collisions.size());
        for (BlockCollisionData collision : this.collisions) {
            collision.write(buf);
        }
    }

    @Override
    @Nonnull
    public ResourceLocation id() {
        return blockCollisionId;
    }

    public void handle(@Nonnull PlayPayloadContext context) {
        context.workHandler().execute(() -> {
            Optional<Player> optional = context.player();
            if (optional.isEmpty()) return;

            Player player = optional.get();
            MatchManager matchManager = MatchManager.getInstance();

            BulletHandler.applyBlockHits(player, matchManager.getMatch(player.getUUID()), this.collisions);
        });
    }
}
