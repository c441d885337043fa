/*
 * Sends a batch of entity hits to clients, where each hit on a living entity gets hit effects. The
 * wire layout is the hit count, then each EntityHit, written and read in the same order. handle
 * moves the work to the game thread via enqueueWork. handleClient then resolves each hit's entity
 * id in the client level and spawns effects using the hit's position, direction and headshot flag.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class BulletCollisionLivingClientPacket implements CustomPacketPayload {
    public static final Type<BulletCollisionLivingClientPacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_bullet_collision_living_client"));
    public static final StreamCodec<FriendlyByteBuf, BulletCollisionLivingClientPacket> CODEC = CustomPacketPayload.codec(BulletCollisionLivingClientPacket::write, BulletCollisionLivingClientPacket::new);

    private final List<EntityHit> collisions;

    public BulletCollisionLivingClientPacket(@Nonnull List<EntityHit> collisions) {
        this.collisions = collisions;
    }

    public BulletCollisionLivingClientPacket(@Nonnull FriendlyByteBuf friendlyByteBuf) {
        int count = friendlyByteBuf.readInt();

        this.collisions = new ObjectArrayList<>(count);
        for (int i = 0; i < count; i++) {
            this.collisions.add(EntityHit.read(friendlyByteBuf));
        }
    }

    public void write(@Nonnull FriendlyByteBuf buf) {
        buf.writeInt(this.collisions.size());
        for (EntityHit hit : this.collisions) {
            hit.write(buf);
        }
    }

    @Override
    @Nonnull
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        context.enqueueWork(this::handleClient);
    }

    @OnlyIn(Dist.CLIENT)
    public void handleClient() {
        Minecraft minecraft = Minecraft.getInstance();
        ClientLevel level = minecraft.level;
        LocalPlayer localPlayer = minecraft.player;

        // Without a loaded level or a local player, the whole batch is dropped.
        if (level == null || localPlayer == null) return;

        for (EntityHit hit : this.collisions) {
            // Ids are resolved one by one on the client, so one batch can mix entities that are
            // loaded with ones that are not.
            Entity entity = level.getEntity(hit.getEntityId());

            // An id missing on this client, or one naming a non-living entity such as a dropped
            // item, is skipped without affecting the other hits.
            if (entity instanceof LivingEntity livingEntity) {
                // level.getRandom() is read again for each hit, so every effect in the batch draws
                // from the same level random source.
                BulletEffectRenderer.spawnLivingHitEffects(level, level.getRandom(), localPlayer, livingEntity,
                        hit.getHitPosition(), hit.getHitDirection(), hit.isHeadshot());
            }
        }
    }
}
