/*
 * Carries a single chat message string as the whole payload of a custom packet, written with
 * writeString and read back with readString, both inherited helpers.
 */
package com.cyvovia.bflib.cloud.packet.common.party;

import com.cyvovia.bflib.cloud.packet.CustomPayloadPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.annotation.Nonnull;

public class PacketPartyChatToCloud extends CustomPayloadPacket {

    public static final PacketIdentifier ID = new PacketIdentifier("PacketPartyChatToCloud");

    public final String message;

    public PacketPartyChatToCloud(@Nonnull String message) {
        this.message = message;
    }

    public PacketPartyChatToCloud(@Nonnull DataInputStream dataInputStream) throws IOException {
        // The message is the only field, so this one read takes everything that
        // writePacketToStream wrote.
        this.message = readString(dataInputStream);
    }

    @Override
    public void writePacketToStream(@Nonnull DataOutputStream dataOutputStream) throws IOException {
        writeString(dataOutputStream, this.message);
    }
}
