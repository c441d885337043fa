/*
 * Sends a player UUID together with an int level. Only the write side has a body; reading and
 * handling are empty.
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

public final class PartyKickPacket extends PacketCustomPayload {

    private final UUID playerId;
    private final int level;

    public PartyKickPacket(UUID playerId, int level) {
        super();
        this.playerId = playerId;
        this.level = level;
    }

    @Override
    public void writePacketToStream(@Nonnull DataOutputStream dos) throws IOException {
        // The UUID comes first and the level follows as a four-byte big-endian int, so a receiver
        // must read them in that order to keep the stream aligned.
        writeUUID(dos, this.playerId);
        dos.writeInt(this.level);
    }

    @Override
    public void readPacketFromStream(@Nonnull DataInputStream dis) {

    }

    @Override
    public void processPacketOnMainThread(@Nonnull ChannelType channelType, @Nonnull ConnectionHandler connectionHandler) {
    }
}
