/*
 * Outgoing packet holding one player UUID, sent through the inherited writeUUID. Reading and
 * processing are empty, so it only ever moves data outward.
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

public final class UuidRequestPacket extends PacketCustomPayload {

    /**
     * Final and fixed at construction. It is the sole content of the payload, laid out just as in
     * PlayerUuidPacket.
     */
    private final UUID playerId;

    public UuidRequestPacket(final UUID playerId) {
        this.playerId = playerId;
    }

    @Override
    public void writePacketToStream(@Nonnull DataOutputStream dataOutputStream) throws IOException {
        writeUUID(dataOutputStream, this.playerId);
    }

    @Override
    public void readPacketFromStream(@Nonnull DataInputStream dataInputStream) {

    }

    @Override
    public void processPacketOnMainThread(@Nonnull ChannelType channelType,
            @Nonnull ConnectionHandler connectionHandler) {
    }
}
