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

public final class PacketBulletCollisionBlock implements CustomPacketPayload {
    public static final ResourceLocation PACKET_ID = ModUtil.location("packet_bullet_collision_block");

    private final List<BulletCollisionData> collisions;

    public PacketBulletCollisionBlock(@Nonnull List<BulletCollisionData> collisions) {
        this.collisions = collisions;
    }

    public PacketBulletCollisionBlock(@Nonnull FriendlyByteBuf buf) {
        int size = buf.readInt();
        this.collisions = new ArrayList<>(Math.min(size, buf.readableBytes()));
        for (int i = 0; i < size; i++) {
            this.collisions.add(BulletCollisionData.read(buf));
        }
    }

    @Override
    public void write(@Nonnull FriendlyByteBuf buffer) {
        buffer.writeInt(this.collisions.size());
        for (BulletCollisionData collision : this.collisions) {
            collision.write(buffer);
        }
    }

    @Override
    @Nonnull
    public ResourceLocation id() {
        return PACKET_ID;
    }

    public void handle(@Nonnull PlayPayloadContext context) {
        context.workHandler().execute(() -> {
            Optional<Player> optional = context.player();
            if (optional.isEmpty()) return;

            Player playerWhoFired = optional.get();

            CollisionHandler.handleBlockCollisions(
                    playerWhoFired,
                    MatchManager.getInstance().getMatchByUuid(playerWhoFired.getUUID()),
                    this.collisions);
        });
    }
}
