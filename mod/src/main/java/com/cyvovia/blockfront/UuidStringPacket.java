/*
 * Packet that only sends a player UUID followed by an item id string; reading and processing do
 * nothing.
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

public final class UuidStringPacket extends PacketCustomPayload {
    private final UUID playerId;
    private final String itemId;

    public UuidStringPacket(@Nonnull UUID playerId, @Nonnull String itemId) {
        this.playerId = playerId;
        this.itemId = itemId;
    }

    @Override
    public void writePacketToStream(@Nonnull DataOutputStream out) throws IOException {
        // The UUID comes first through the parent's writeUUID.
        writeUUID(out, this.playerId);
        // writeUTF adds a two-byte length before modified UTF-8 bytes and throws
        // UTFDataFormatException if the encoded id exceeds 65535 bytes.
        out.writeUTF(this.itemId);
    }

    @Override
    public void readPacketFromStream(@Nonnull DataInputStream in) {
    }

    @Override
    public void processPacketOnMainThread(@Nonnull ChannelType type, @Nonnull ConnectionHandler handler) {
    }
}
