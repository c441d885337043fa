/*
 * Send-only cloud packet whose payload is a single UUID written by the inherited writeUUID helper.
 * Incoming data is not read, and nothing is processed.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.ChannelType;
import com.cyvovia.bflib.cloud.connection.ConnectionHandler;
import com.cyvovia.bflib.cloud.packet.PacketCustomPayload;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.UUID;

import javax.annotation.Nonnull;

public final class UuidPacket extends PacketCustomPayload {

    private final UUID uuid;

    public UuidPacket(final UUID uuid) {
        this.uuid = uuid;
    }

    @Override
    public void writePacketToStream(@Nonnull final DataOutputStream outputStream) throws IOException {
        // This UUID is the entire payload, so the receiver reads exactly one UUID in writeUUID's
        // format.
        writeUUID(outputStream, this.uuid);
    }

    @Override
    public void readPacketFromStream(@Nonnull final DataInputStream inputStream) {
        // ignored
    }

    @Override
    public void processPacketOnMainThread(@Nonnull final ChannelType channelType, @Nonnull final ConnectionHandler connectionHandler) {
        // ignored
    }
}
