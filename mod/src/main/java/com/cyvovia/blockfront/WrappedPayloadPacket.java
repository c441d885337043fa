/*
 * Sends a PacketPayload by letting it write its own bytes into the stream. Reading and processing
 * are empty, so only the outgoing side is filled.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.ChannelType;
import com.cyvovia.bflib.cloud.connection.ConnectionHandler;
import com.cyvovia.bflib.cloud.packet.PacketCustomPayload;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.annotation.Nonnull;

public final class WrappedPayloadPacket extends PacketCustomPayload {

    /**
     * A null payload is accepted here and throws NullPointerException only when the packet is
     * written.
     */
    final PacketPayload payload;

    public WrappedPayloadPacket(PacketPayload payload) {
        this.payload = payload;
    }

    @Override
    public void writePacketToStream(@Nonnull DataOutputStream stream) throws IOException {
        // The body's layout is whatever PacketPayload.write produces.
        this.payload.write(stream);
    }

    @Override
    public void readPacketFromStream(@Nonnull DataInputStream stream) {
    }

    @Override
    public void processPacketOnMainThread(@Nonnull ChannelType channelType, @Nonnull ConnectionHandler connectionHandler) {
    }
}
