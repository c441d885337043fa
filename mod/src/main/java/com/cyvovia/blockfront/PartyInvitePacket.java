/*
 * Sends a party invitation holding a host UUID, a guest UUID and an int level. It only writes:
 * reading and handling are empty.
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

public final class PartyInvitePacket extends PacketCustomPayload {

    private final UUID hostId;
    private final UUID guestId;
    private final int level;

    public PartyInvitePacket(UUID hostId, UUID guestId, int level) {
        super();
        this.hostId = hostId;
        this.guestId = guestId;
        this.level = level;
    }

    @Override
    public void writePacketToStream(@Nonnull DataOutputStream dos) throws IOException {
        // Host goes before guest, and the level comes last as a four-byte big-endian int. Both
        // UUIDs use the same encoding, so swapping them would silently exchange the roles on the
        // receiving side.
        writeUUID(dos, this.hostId);
        writeUUID(dos, this.guestId);
        dos.writeInt(this.level);
    }

    @Override
    public void readPacketFromStream(@Nonnull DataInputStream dis) {

    }

    @Override
    public void processPacketOnMainThread(@Nonnull ChannelType channelType, @Nonnull ConnectionHandler connectionHandler) {
    }
}
