/*
 * Carries a client's entity hits to the server, which keeps only some of them and applies those
 * for the sender. The wire layout is a hit count followed by each EntityHit. handle runs on the
 * game thread and requires a ServerPlayer. It filters the list by damage sign, by target presence
 * in the server level and by distance from the player's eye, then calls
 * BulletHandler.applyLivingHits with the player's level and match.
 */
package com.cyvovia.blockfront;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class BulletCollisionLivingPacket implements CustomPacketPayload {
    public static final Type<BulletCollisionLivingPacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_bullet_collision_living"));
    public static final StreamCodec<FriendlyByteBuf, BulletCollisionLivingPacket> CODEC = CustomPacketPayload.codec(BulletCollisionLivingPacket::write, BulletCollisionLivingPacket::new);

    private static final int maxDelay = 20 * 20;

    private final List<EntityHit> collisions;

    public BulletCollisionLivingPacket(@Nonnull List<EntityHit> collisions) {
        this.collisions = collisions;
    }

    public BulletCollisionLivingPacket(@Nonnull FriendlyByteBuf friendlyByteBuf) {
        int count = friendlyByteBuf.readInt();

        // The initial capacity is capped at the readable byte count, so a large count does not
        // reserve more slots than bytes remain; the loop still reads count hits.
        this.collisions = new ArrayList<>(Math.min(count, friendlyByteBuf.readableBytes()));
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

    public void handle(@Nonnull IPayloadContext context) {
        context.enqueueWork(() -> {
            Optional<Player> optional = Optional.ofNullable(context.player());
            if (optional.isEmpty()) return;

            Player player = optional.get();
            // Only a ServerPlayer gets past this point, and it supplies the level, eye position
            // and main-hand item used below.
            if (!(player instanceof ServerPlayer serverPlayer)) return;

            long delay = 0L;
            if (delay < -maxDelay || delay > maxDelay) {
                return;
            }

            Game match = MatchManager.getInstance().getMatch(serverPlayer);
            // Only hits the held gun can make: on an entity the server finds within the gun's range, with a reported
            // damage (a reduction of the gun's own) that is not negative.
            double range = serverPlayer.getMainHandItem().getItem() instanceof GunItem gun ? gun.getRange() : 0.0D;
            // A main-hand item that is not a GunItem gives range 0, so distanceToSqr must be 0,
            // which happens only when the eye lies inside the target's bounding box. With a gun
            // range of 100 the limit is 10,000: a box whose nearest point is 60 blocks from the
            // eye (3,600) passes, and one at 120 blocks (14,400) is dropped.
            BulletHandler.applyLivingHits(serverPlayer.level(), serverPlayer, match, this.collisions.stream().filter(hit -> hit.getDamage() >= 0.0F
                    && serverPlayer.level().getEntity(hit.getEntityId()) instanceof Entity target
                    && target.getBoundingBox().distanceToSqr(serverPlayer.getEyePosition()) <= range * range).toList());
        });
    }
}
