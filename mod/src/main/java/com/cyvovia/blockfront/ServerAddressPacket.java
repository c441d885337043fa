/*
 * Receives a server address and a player UUID, then on handling passes both to the client's server
 * connector to open a connection. Only the read side has a body.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.ChannelType;
import com.cyvovia.bflib.cloud.connection.ConnectionHandler;
import com.cyvovia.bflib.cloud.packet.PacketCustomPayload;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.UUID;

import javax.annotation.Nonnull;

public final class ServerAddressPacket extends PacketCustomPayload {

    private InetSocketAddress address;
    private UUID playerId;

    public ServerAddressPacket() {
        super();
    }

    @Override
    public void writePacketToStream(@Nonnull DataOutputStream dos) {

    }

    @Override
    public void readPacketFromStream(@Nonnull DataInputStream dis) throws IOException {
        String s = dis.readUTF();
        int port = dis.readInt();
        // InetSocketAddress(String, int) rejects ports outside 0 to 65535 with
        // IllegalArgumentException. It also tries to resolve the host name here and leaves the
        // address unresolved if the lookup fails.
        this.address = new InetSocketAddress(s, port);
        this.playerId = readUUID(dis);
    }

    @Override
    public void processPacketOnMainThread(@Nonnull ChannelType channelType, @Nonnull ConnectionHandler connectionHandler) {
        ClientMod.getInstance().getServerConnector().connect(this.address, this.playerId);
    }
}
