/*
 * Carries a party id and a secret string as a payload packet. Both strings are written one after
 * the other in the length-prefixed UTF-8 layout and read back in that same order by the stream
 * constructor.
 */
package com.cyvovia.bflib.cloud.packet.common.discord;

import com.cyvovia.bflib.cloud.packet.CustomPayloadPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.annotation.Nonnull;

public class PacketDiscordJoinParty extends CustomPayloadPacket {
    public static final PacketIdentifier ID = new PacketIdentifier("PacketDiscordJoinParty");

    public final String partyId;
    public final String secret;

    public PacketDiscordJoinParty(@Nonnull String partyId, @Nonnull String secret) {
        this.partyId = partyId;
        this.secret = secret;
    }

    public PacketDiscordJoinParty(@Nonnull DataInputStream dataInputStream) throws IOException {
        // Reads in the same order writePacketToStream writes, partyId then secret. Changing the
        // order on only one side would swap the two values.
        this.partyId = readString(dataInputStream);
        this.secret = readString(dataInputStream);
    }

    @Override
    public void writePacketToStream(@Nonnull DataOutputStream dataOutputStream) throws IOException {
        writeString(dataOutputStream, this.partyId);
        // For example, partyId "ab" and secret "xyz" take 4+2+4+3 = 13 bytes.
        writeString(dataOutputStream, this.secret);
    }
}
