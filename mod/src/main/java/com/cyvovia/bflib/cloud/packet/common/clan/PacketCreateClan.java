/*
 * Carries the name of a clan to create as a payload packet. It is written as a length-prefixed
 * UTF-8 string and read back in the stream constructor.
 */
package com.cyvovia.bflib.cloud.packet.common.clan;

import com.cyvovia.bflib.cloud.packet.CustomPayloadPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.annotation.Nonnull;

/**
 * A packet carrying the name of a clan to create.
 */
public class PacketCreateClan extends CustomPayloadPacket {
    public static final PacketIdentifier ID = new PacketIdentifier("PacketCreateClan");
    public final String clanName;

    public PacketCreateClan(@Nonnull String clanName) {
        this.clanName = clanName;
    }

    public PacketCreateClan(@Nonnull DataInputStream dataInputStream) throws IOException {
        // The length counts bytes, not characters. For example, "Red" is sent as the int 3
        // followed by 3 bytes, while "é" needs 2 bytes.
        this.clanName = readString(dataInputStream);
    }

    @Override
    public void writePacketToStream(@Nonnull DataOutputStream dataOutputStream) throws IOException {
        writeString(dataOutputStream, this.clanName);
    }
}
