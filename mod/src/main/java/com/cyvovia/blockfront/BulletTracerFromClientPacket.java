/*
 * Relays a tracer from the shooting client to other clients. The server decodes the StrikeArea and
 * wraps it with the sender's entity id in a BulletTracerToClientPacket. That one packet object
 * goes to every recipient. Recipients are the match participants when the sender is in a match,
 * and otherwise every ServerPlayer in the sender's level.
 */
package com.cyvovia.blockfront;

import java.util.Optional;

import javax.annotation.Nonnull;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class BulletTracerFromClientPacket implements CustomPacketPayload {
    public static final Type<BulletTracerFromClientPacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_bullet_tracer_from_client"));
    public static final StreamCodec<FriendlyByteBuf, BulletTracerFromClientPacket> CODEC = CustomPacketPayload.codec(BulletTracerFromClientPacket::write, BulletTracerFromClientPacket::new);

    private final StrikeArea tracer;

    public BulletTracerFromClientPacket(@Nonnull StrikeArea tracer) {
        this.tracer = tracer;
    }

    public BulletTracerFromClientPacket(@Nonnull FriendlyByteBuf friendlyByteBuf) {
        this.tracer = StrikeArea.read(friendlyByteBuf);
    }

    public void write(@Nonnull FriendlyByteBuf buf) {
        this.tracer.write(buf);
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
            // The sender's entity id goes into the outgoing packet so that receiving clients can
            // recognise tracers they fired themselves.
            BulletTracerToClientPacket toClientPacket = new BulletTracerToClientPacket(player.getId(), tracer);

            Game match = MatchManager.getInstance().getMatch(player.getUUID());
            if (match == null) {
                // The level's player list includes the sender, who also receives the packet; the
                // receiving handler drops it by comparing ids.
                for (Player p : player.level().players()) {
                    if (p instanceof ServerPlayer sp) {
                        PacketSender.sendToPlayer(toClientPacket, sp);
                    }
                }
            } else {
                PacketSender.sendToParticipants(toClientPacket, match);
            }
        });
    }
}
