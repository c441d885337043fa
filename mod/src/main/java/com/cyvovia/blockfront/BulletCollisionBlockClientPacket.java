/*
 * Sends a batch of block hits with one entity id to clients and spawns hit effects for them there.
 * The wire layout is the id as an int, then the hit count, then each BlockHit in list order. The
 * buffer constructor reads in exactly that order, so it and write must change together. handle
 * defers to handleClient on the game thread, which filters by id before spawning one effect per
 * hit.
 */
package com.cyvovia.blockfront;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.util.RandomSource;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class BulletCollisionBlockClientPacket implements CustomPacketPayload {
    public static final Type<BulletCollisionBlockClientPacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_bullet_collision_block_client"));
    public static final StreamCodec<FriendlyByteBuf, BulletCollisionBlockClientPacket> CODEC = CustomPacketPayload.codec(BulletCollisionBlockClientPacket::write, BulletCollisionBlockClientPacket::new);

    private final List<BlockHit> collisions;
    private final int entityId;

    public BulletCollisionBlockClientPacket(@Nonnull List<BlockHit> collisions,
                                            int entityId) {
        this.collisions = collisions;
        this.entityId = entityId;
    }

    public BulletCollisionBlockClientPacket(@Nonnull FriendlyByteBuf friendlyByteBuf) {
        // The id is read before the count, matching write; swapping either side would make the id
        // be read as the count.
        this.entityId = friendlyByteBuf.readInt();

        int count = friendlyByteBuf.readInt();
        this.collisions = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            this.collisions.add(BlockHit.read(friendlyByteBuf));
        }
    }

    public void write(@Nonnull FriendlyByteBuf buf) {
        buf.writeInt(this.entityId);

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
        context.enqueueWork(this::handleClient);
    }

    @OnlyIn(Dist.CLIENT)
    public void handleClient() {
        Minecraft minecraft = Minecraft.getInstance();
        ClientLevel level = minecraft.level;
        LocalPlayer localPlayer = minecraft.player;

        if (level == null || localPlayer == null) return;
        // A batch carrying the local player's own id spawns nothing here.
        if (this.entityId == localPlayer.getId()) return;

        // An id of 0 passes even though no such entity is in the client level; any other id needs
        // that entity loaded on this client, otherwise the whole batch is dropped.
        if (level.getEntity(this.entityId) != null || this.entityId == 0) {
            RandomSource random = level.getRandom();
            // The level's random source is fetched once and reused for every hit in the batch.
            for (BlockHit collisionData : this.collisions) {
                BulletEffectRenderer.spawnBlockHitEffects(level, random, localPlayer, collisionData, this.entityId);
            }
        }
    }
}
