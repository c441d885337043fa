/*
 * Sends one clan tag string as a custom payload packet; the string is the sole field, written and
 * read with the inherited string helpers.
 */
package com.cyvovia.bflib.cloud.packet.common.profile;

import com.cyvovia.bflib.cloud.packet.CustomPayloadPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.annotation.Nonnull;

public class PacketEditClanTag extends CustomPayloadPacket {

    public static final PacketIdentifier ID = new PacketIdentifier("PacketEditClanTag");
    public final String clanTag;

    public PacketEditClanTag(@Nonnull String clanTag) {
        // The tag is stored exactly as given, with no length or character check in this class.
        this.clanTag = clanTag;
    }

    public PacketEditClanTag(@Nonnull DataInputStream dataInputStream) throws IOException {
        this.clanTag = readString(dataInputStream);
    }

    @Override
    public void writePacketToStream(@Nonnull DataOutputStream dataOutputStream) throws IOException {
        writeString(dataOutputStream, this.clanTag);
    }
}
