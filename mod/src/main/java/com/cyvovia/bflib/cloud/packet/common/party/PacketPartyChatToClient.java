/*
 * Pairs a UUID with a chat message in a custom payload packet, writing the UUID first and the
 * string second. The stream constructor reads the fields in that same order, so the two must
 * change together.
 */
package com.cyvovia.bflib.cloud.packet.common.party;

import com.cyvovia.bflib.cloud.packet.CustomPayloadPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.UUID;

import javax.annotation.Nonnull;

public class PacketPartyChatToClient extends CustomPayloadPacket {

    public static final PacketIdentifier ID = new PacketIdentifier("PacketPartyChatToClient");

    public final UUID uuid;
    public final String message;

    public PacketPartyChatToClient(@Nonnull UUID uuid, @Nonnull String message) {
        this.uuid = uuid;
        this.message = message;
    }

    public PacketPartyChatToClient(@Nonnull DataInputStream dataInputStream) throws IOException {
        this.uuid = readUUID(dataInputStream);
        this.message = readString(dataInputStream);
    }

    @Override
    public void writePacketToStream(@Nonnull DataOutputStream dataOutputStream) throws IOException {
        // The inherited readUUID and writeUUID helpers, and likewise readString and writeString,
        // must use matching formats for a sent packet to read back into equal fields.
        writeUUID(dataOutputStream, this.uuid);
        writeString(dataOutputStream, this.message);
    }
}
