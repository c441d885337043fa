/*
 * Sends a single player UUID via writeUUID. Nothing is read back into this class, and handling it
 * on the main thread has no effect.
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

public final class PartyPromotePacket extends PacketCustomPayload {

    private final UUID playerId;

    public PartyPromotePacket(UUID playerId) {
        super();
        this.playerId = playerId;
    }

    @Override
    public void writePacketToStream(@Nonnull DataOutputStream dos) throws IOException {
        // The body holds just this UUID, so any field added later must be written in the same
        // order the receiver reads it.
        writeUUID(dos, this.playerId);
    }

    @Override
    public void readPacketFromStream(@Nonnull DataInputStream dis) {

    }

    @Override
    public void processPacketOnMainThread(@Nonnull ChannelType channelType, @Nonnull ConnectionHandler connectionHandler) {
    }
}
