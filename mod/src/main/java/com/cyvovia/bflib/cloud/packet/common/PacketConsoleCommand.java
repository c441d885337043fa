/*
 * Carries one console command string as a payload packet. The string constructor builds it for
 * sending, and the stream constructor rebuilds it on receipt. Both sides use the length-prefixed
 * UTF-8 layout of writeString and readString.
 */
package com.cyvovia.bflib.cloud.packet.common;

import com.cyvovia.bflib.cloud.packet.CustomPayloadPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.annotation.Nonnull;

/**
 * Packet responsible for sending a console command.
 */
public class PacketConsoleCommand extends CustomPayloadPacket {
    /**
     * Identifier built from the class's own name string.
     */
    public static final PacketIdentifier ID = new PacketIdentifier("PacketConsoleCommand");

    public final String command;

    public PacketConsoleCommand(@Nonnull String command) {
        this.command = command;
    }

    public PacketConsoleCommand(@Nonnull DataInputStream dataInputStream) throws IOException {
        // readString reads any length of zero or less as "", so an empty command comes back as an
        // empty command.
        this.command = readString(dataInputStream);
    }

    @Override
    public void writePacketToStream(@Nonnull DataOutputStream dataOutputStream) throws IOException {
        writeString(dataOutputStream, this.command);
    }
}
