package com.cyvovia.bflib.cloud.packet;

import com.cyvovia.bflib.cloud.common.ChannelType;
import com.cyvovia.bflib.cloud.connection.ConnectionHandler;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.annotation.Nonnull;

/**
 * An abstract class representing a custom payload packet to be sent and received over a network.
 * Inherits from PacketCustomPayload, whose stream packets it joins.
 */
public abstract class CustomPayloadPacket extends PacketCustomPayload {
    public CustomPayloadPacket() {
    }

    /**
     * Reads nothing from the stream; each subclass constructor reads its own fields after this
     * one.
     */
    public CustomPayloadPacket(@Nonnull DataInputStream dataInputStream) throws IOException {
    }

    /**
     * Each payload writes its own fields, in the order its stream constructor reads them back.
     */
    @Override
    public abstract void writePacketToStream(@Nonnull DataOutputStream dataOutputStream) throws IOException;

    /**
     * The fields are read by the stream constructor, so there is nothing left to read here.
     */
    @Override
    public void readPacketFromStream(@Nonnull DataInputStream dataInputStream) {
    }

    /**
     * These payloads are handled by whoever receives them, not by the packet itself.
     */
    @Override
    public void processPacketOnMainThread(@Nonnull ChannelType channelType, @Nonnull ConnectionHandler connectionHandler) {
    }

    /**
     * A string as its UTF-8 byte count and bytes; readString reads it back.
     */
    public static void writeString(@Nonnull DataOutputStream dataOutputStream, String str) throws IOException {
        final byte[] bytes = str.getBytes(StandardCharsets.UTF_8);
        dataOutputStream.writeInt(bytes.length);
        dataOutputStream.write(bytes);
    }

    /**
     * A length that is not positive reads as the empty string.
     */
    public static String readString(@Nonnull DataInputStream dataInputStream) throws IOException {
        final int length = dataInputStream.readInt();
        if (length <= 0) {
            return "";
        }
        final byte[] bytes = dataInputStream.readNBytes(length);
        if (bytes.length != length) {
            throw new EOFException("Expected " + length + " bytes but stream ended after " + bytes.length);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
