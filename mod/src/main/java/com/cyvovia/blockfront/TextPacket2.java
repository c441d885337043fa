/*
 * Outgoing packet whose only payload is one string. Reading and processing are empty, so the class
 * serves only for sending.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.ChannelType;
import com.cyvovia.bflib.cloud.connection.ConnectionHandler;
import com.cyvovia.bflib.cloud.packet.PacketCustomPayload;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.annotation.Nonnull;

public final class TextPacket2 extends PacketCustomPayload {

    private final String text;

    public TextPacket2(final String text) {
        this.text = text;
    }

    @Override
    public void writePacketToStream(@Nonnull final DataOutputStream dataOutputStream) throws IOException {
        // writeUTF prefixes a two-byte length, so text longer than 65535 encoded bytes throws
        // UTFDataFormatException. Null text throws NullPointerException.
        dataOutputStream.writeUTF(this.text);
    }

    @Override
    public void readPacketFromStream(@Nonnull DataInputStream dataInputStream) {

    }

    @Override
    public void processPacketOnMainThread(@Nonnull ChannelType channelType,
            @Nonnull ConnectionHandler connectionHandler) {

    }
}
