package com.cyvovia.blockfront;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.PlayPayloadContext;

public final class PacketBulletCollisionBlockClient implements CustomPacketPayload {
    public static final ResourceLocation PACKET_ID = ModUtil.location("packet_bullet_collision_block_client");

    private final List<BulletCollisionData> collisions;
    private final int entityId;

    public PacketBulletCollisionBlockClient(@Nonnull List<BulletCollisionData> collisions, int entityId) {
        this.collisions = collisions;
        this.entityId = entityId;
    }

    public PacketBulletCollisionBlockClient(@Nonnull FriendlyByteBuf buf) {
        this.entityId = buf.readInt();
        int size = buf.readInt();
        this.collisions = new ArrayList<>(Math.min(size, buf.readableBytes()));
        for (int i = 0; i < size; i++) {
            this.collisions.add(BulletCollisionData.read(buf));
        }
    }

    @Override
    public void write(@Nonnull FriendlyByteBuf buffer) {
        buffer.writeInt(entityId);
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

    public void handle(PlayPayloadContext playPayloadContext) {
        playPayloadContext.workHandler().execute(this::runOnClient);
    }

    @OnlyIn(Dist.CLIENT)
    public void runOnClient() {
        Minecraft minecraft = Minecraft.getInstance();
        ClientLevel level = minecraft.level;
        LocalPlayer player = minecraft.player;

        if (level == null || player == null) return;

        if (entityId == player.getId()) return;

        if (level.getEntity(entityId) != null || entityId == 0) {
            RandomSource random = level.getRandom();
            for (BulletCollisionData collision : this.collisions) {
                BulletEffects.playCollisionEffect(level, random, player, collision, entityId);
            }
        }
    }
}
