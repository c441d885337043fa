/*
 * Empty custom payload that marks the end of the voice handshake. Its constructors and write read
 * and write nothing, and handling passes control to ClientThreads.onHandshakeDone on the client.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.PlayPayloadContext;

public final class HandshakeDonePacket implements CustomPacketPayload {

    public static final ResourceLocation HANDSHAKE_DONE_ID = ResourceUtil.createLocation("packet_server_handshake_done");

    @SuppressWarnings("unused")
    public HandshakeDonePacket() {
        /* Empty */
    }

    public HandshakeDonePacket(@Nonnull FriendlyByteBuf ignore) {
        /* Empty */
    }

    @SuppressWarnings("EmptyMethod")
    public void write(@Nonnull FriendlyByteBuf ignore) {
        /* Empty */
    }

    @Override
    @Nonnull
    public ResourceLocation id() {
        return HANDSHAKE_DONE_ID;
    }

    public void handle(PlayPayloadContext context) {
        // Runs handleClient through the context's work handler rather than on the thread that
        // delivered the payload.
        context.workHandler().execute(this::handleClient);
    }

    @OnlyIn(Dist.CLIENT)
    public void handleClient() {
        ClientThreads.onHandshakeDone();
    }
}
