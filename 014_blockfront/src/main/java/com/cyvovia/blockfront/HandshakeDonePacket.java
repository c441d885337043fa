package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Carries no data; only its id matters. Arrival triggers ClientThreads.onHandshakeDone.
 */
public final class HandshakeDonePacket implements CustomPacketPayload {

    public static final Type<HandshakeDonePacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_server_handshake_done"));
    public static final StreamCodec<FriendlyByteBuf, HandshakeDonePacket> CODEC = CustomPacketPayload.codec(HandshakeDonePacket::write, HandshakeDonePacket::new);

    @SuppressWarnings("unused")
    public HandshakeDonePacket() {
        /* Empty */
    }

    /**
     * Reads nothing, matching the empty write, so the buffer is left as received.
     */
    public HandshakeDonePacket(@Nonnull FriendlyByteBuf ignore) {
        /* Empty */
    }

    @SuppressWarnings("EmptyMethod")
    public void write(@Nonnull FriendlyByteBuf ignore) {
        /* Empty */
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
        ClientThreads.onHandshakeDone();
    }
}
