/*
 * Send-only cloud packet whose whole payload is one writeUTF string. Incoming data is neither read
 * nor processed.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.ChannelType;
import com.cyvovia.bflib.cloud.connection.ConnectionHandler;
import com.cyvovia.bflib.cloud.packet.PacketCustomPayload;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.annotation.Nonnull;

public final class StringRequestPacket  extends PacketCustomPayload {
    private final String   s;

    public StringRequestPacket(final String s) {
        this.s = s;
    }

    @Override
    public void writePacketToStream(@Nonnull final DataOutputStream outputStream) throws IOException {
        // The string field is the only data written. A null value, or one longer than 65535
        // encoded bytes, makes writeUTF throw.
        outputStream.writeUTF(this.s);
    }

    @Override
    public void readPacketFromStream(@Nonnull final DataInputStream inputStream) {
        // ignore
    }

    @Override
    public void processPacketOnMainThread(@Nonnull final ChannelType channelType, @Nonnull final ConnectionHandler connectionHandler) {
    }
}
