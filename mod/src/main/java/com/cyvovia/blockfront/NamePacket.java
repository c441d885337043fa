/*
 * Sends a single name string with writeUTF. It reads nothing and does nothing when handled.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.ChannelType;
import com.cyvovia.bflib.cloud.connection.ConnectionHandler;
import com.cyvovia.bflib.cloud.packet.PacketCustomPayload;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.annotation.Nonnull;

public final class NamePacket extends PacketCustomPayload {

    private final String name;

    public NamePacket(String name) {
        super();
        this.name = name;
    }

    @Override
    public void writePacketToStream(@Nonnull DataOutputStream dos) throws IOException {
        // writeUTF writes a two-byte length prefix and throws UTFDataFormatException if the
        // encoded name exceeds 65535 bytes. A null name throws NullPointerException.
        dos.writeUTF(this.name);
    }

    @Override
    public void readPacketFromStream(@Nonnull DataInputStream dis) {

    }

    @Override
    public void processPacketOnMainThread(@Nonnull ChannelType channelType, @Nonnull ConnectionHandler connectionHandler) {

    }
}
