/*
 * A packet type with an empty body: writing and reading move no bytes, and processing on the main
 * thread does nothing.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.ChannelType;
import com.cyvovia.bflib.cloud.connection.ConnectionHandler;
import com.cyvovia.bflib.cloud.packet.PacketCustomPayload;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.annotation.Nonnull;

public final class NoOpPacket extends PacketCustomPayload {

    @Override
    public void writePacketToStream(@Nonnull DataOutputStream dataOutputStream) throws IOException {
    }

    /**
     * Reads nothing, which matches the empty write, so the stream position is left where it was.
     */
    @Override
    public void readPacketFromStream(@Nonnull DataInputStream dataInputStream) {
    }

    @Override
    public void processPacketOnMainThread(@Nonnull ChannelType channelType, @Nonnull ConnectionHandler connectionHandler) {
    }
}
