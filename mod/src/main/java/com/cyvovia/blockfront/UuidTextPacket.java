/*
 * Outgoing packet sending a player UUID followed by a text string. Unlike UuidNotePacket, its
 * constructor carries no @Nonnull marks, and reading and processing do nothing.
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

public final class UuidTextPacket extends PacketCustomPayload {

    private final UUID playerId;
    private final String text;

    public UuidTextPacket(final UUID playerId, final String text) {
        this.playerId = playerId;
        this.text = text;
    }

    @Override
    public void writePacketToStream(@Nonnull final DataOutputStream dataOutputStream) throws IOException {
        writeUUID(dataOutputStream, this.playerId);
        // The text goes after the UUID through writeUTF, so null text throws NullPointerException
        // and text over 65535 encoded bytes throws UTFDataFormatException.
        dataOutputStream.writeUTF(this.text);
    }

    @Override
    public void readPacketFromStream(@Nonnull DataInputStream dataInputStream) {

    }

    @Override
    public void processPacketOnMainThread(@Nonnull ChannelType channelType,
            @Nonnull ConnectionHandler connectionHandler) {
    }
}
