/*
 * Send-only cloud packet that carries two strings. Writing emits str1 and then str2, each as a
 * length-prefixed modified UTF-8 string from writeUTF. Reading and processing do nothing with
 * incoming data.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.ChannelType;
import com.cyvovia.bflib.cloud.connection.ConnectionHandler;
import com.cyvovia.bflib.cloud.packet.PacketCustomPayload;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.annotation.Nonnull;

public final class DualStringPacket extends PacketCustomPayload {
    private final String   str1;
    private final String   str2;

    public DualStringPacket(final String str1, final String str2) {
        this.str1   = str1;
        this.str2   = str2;
    }

    @Override
    public void writePacketToStream(@Nonnull final DataOutputStream outputStream) throws IOException {
        // The receiver must read the strings in this order. writeUTF throws on a null string and
        // on any string whose encoding is longer than 65535 bytes.
        outputStream.writeUTF(this.str1);
        outputStream.writeUTF(this.str2);
    }

    @Override
    public void readPacketFromStream(@Nonnull final DataInputStream inputStream) {
        // ignore
    }

    @Override
    public void processPacketOnMainThread(@Nonnull final ChannelType channelType, @Nonnull final ConnectionHandler connectionHandler) {
    }
}
