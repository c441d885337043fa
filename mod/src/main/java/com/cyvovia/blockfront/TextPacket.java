/*
 * Sends one string as its whole body. Reading and processing are empty, so only the outgoing side
 * carries data.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.ChannelType;
import com.cyvovia.bflib.cloud.connection.ConnectionHandler;
import com.cyvovia.bflib.cloud.packet.PacketCustomPayload;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.annotation.Nonnull;

public final class TextPacket extends PacketCustomPayload {

    private final String text;

    /**
     * The text is not checked here; a null value reaches writeUTF and throws NullPointerException
     * there.
     */
    public TextPacket(String text) {
        this.text = text;
    }

    @Override
    public void writePacketToStream(@Nonnull DataOutputStream dataOutputStream) throws IOException {
        // writeUTF adds a two-byte length prefix and throws UTFDataFormatException when the
        // encoded text exceeds 65535 bytes.
        dataOutputStream.writeUTF(this.text);
    }

    @Override
    public void readPacketFromStream(@Nonnull DataInputStream dataInputStream) {
    }

    @Override
    public void processPacketOnMainThread(@Nonnull ChannelType channelType, @Nonnull ConnectionHandler connectionHandler) {
    }
}
