/*
 * Sends a status either for one player or, when the UUID is null, for no particular player. It
 * writes an optional UUID and then the status enum. Reading and processing are empty, so this
 * class fills only the outgoing side.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.ChannelType;
import com.cyvovia.bflib.cloud.common.player.PlayerStatus;
import com.cyvovia.bflib.cloud.connection.ConnectionHandler;
import com.cyvovia.bflib.cloud.packet.PacketCustomPayload;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class PlayerStatusPacket extends PacketCustomPayload {

    @Nullable
    private final UUID playerId;

    @Nonnull
    private final PlayerStatus status;

    public PlayerStatusPacket(@Nullable UUID playerId, @Nonnull PlayerStatus status) {
        this.playerId = playerId;
        this.status = status;
    }

    @Override
    public void writePacketToStream(@Nonnull DataOutputStream dataOutputStream) throws IOException {
        // The boolean flag tells a reader whether a UUID follows. When it is false, the next field
        // is already the status.
        boolean hasUUID = this.playerId != null;
        dataOutputStream.writeBoolean(hasUUID);
        if (hasUUID) {
            this.writeUUID(dataOutputStream, this.playerId);
        }
        // The status is written last in both cases, through the writeEnum method inherited from
        // PacketCustomPayload.
        this.writeEnum(dataOutputStream, this.status);
    }

    @Override
    public void readPacketFromStream(@Nonnull DataInputStream dataInputStream) {
    }

    @Override
    public void processPacketOnMainThread(@Nonnull ChannelType channelType, @Nonnull ConnectionHandler connectionHandler) {
    }
}
