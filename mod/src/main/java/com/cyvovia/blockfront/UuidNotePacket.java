/*
 * Outgoing packet pairing a player UUID with a note string. Both constructor arguments are marked
 * @Nonnull, and reading and processing do nothing.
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

public final class UuidNotePacket extends PacketCustomPayload {

    private final UUID playerId;
    private final String note;

    public UuidNotePacket(@Nonnull final UUID playerId, @Nonnull final String note) {
        this.playerId = playerId;
        this.note = note;
    }

    @Override
    public void writePacketToStream(@Nonnull DataOutputStream dataOutputStream) throws IOException {
        writeUUID(dataOutputStream, this.playerId);
        // The note follows the UUID as a writeUTF string with a two-byte length prefix, so a note
        // over 65535 encoded bytes throws UTFDataFormatException.
        dataOutputStream.writeUTF(this.note);
    }

    @Override
    public void readPacketFromStream(@Nonnull DataInputStream dataInputStream) {

    }

    @Override
    public void processPacketOnMainThread(@Nonnull ChannelType channelType,
            @Nonnull ConnectionHandler connectionHandler) {
    }
}
