/*
 * Carries one console message string as a payload packet, with the same length-prefixed UTF-8
 * layout on both sides. The string constructor builds it for sending, and the stream constructor
 * rebuilds it from received bytes.
 */
package com.cyvovia.bflib.cloud.packet.common;

import com.cyvovia.bflib.cloud.packet.CustomPayloadPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.annotation.Nonnull;

/**
 * Packet carrying a console message.
 */
public class PacketConsoleMessage extends CustomPayloadPacket {
    /**
     * Identifier built from the class's own name string.
     */
    public static final PacketIdentifier ID = new PacketIdentifier("PacketConsoleMessage");

    public final String message;

    public PacketConsoleMessage(@Nonnull String message) {
        this.message = message;
    }

    public PacketConsoleMessage(@Nonnull DataInputStream dataInputStream) throws IOException {
        // The message is read here rather than in readPacketFromStream, which the parent class
        // leaves empty.
        this.message = readString(dataInputStream);
    }

    @Override
    public void writePacketToStream(@Nonnull DataOutputStream dataOutputStream) throws IOException {
        writeString(dataOutputStream, this.message);
    }
}
