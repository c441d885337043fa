/*
 * Outgoing packet that sends a player UUID and a FriendRequestAction to the cloud connection. It
 * has no no-argument constructor, and it ignores any incoming data.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.ChannelType;
import com.cyvovia.bflib.cloud.common.FriendRequestAction;
import com.cyvovia.bflib.cloud.connection.ConnectionHandler;
import com.cyvovia.bflib.cloud.packet.PacketCustomPayload;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.UUID;

import javax.annotation.Nonnull;

public final class FriendRequestPacket extends PacketCustomPayload {

    private final UUID playerId;
    /**
     * Written through the inherited writeEnum, whose encoding is defined there.
     */
    private final FriendRequestAction action;

    public FriendRequestPacket(final UUID playerId, final FriendRequestAction action) {
        this.playerId = playerId;
        this.action = action;
    }

    @Override
    public void writePacketToStream(@Nonnull final DataOutputStream dataOutputStream) throws IOException {
        // The call order is the wire layout: the UUID goes first and the action second, and a
        // reader must consume them in that same order.
        writeUUID(dataOutputStream, this.playerId);
        writeEnum(dataOutputStream, this.action);
    }

    @Override
    public void readPacketFromStream(@Nonnull final DataInputStream dataInputStream) {
        // (FriendRequestPacket is write-only)
    }

    @Override
    public void processPacketOnMainThread(@Nonnull final ChannelType channelType, @Nonnull final ConnectionHandler connectionHandler) {
        // (FriendRequestPacket is write-only)
    }
}
