/*
 * Moves one tag compound as the entire payload of a custom packet: the first constructor keeps the
 * caller's compound, and the second reads it from a stream into a new compound named "tag".
 */
package com.cyvovia.bflib.cloud.packet.common.market;

import com.cyvovia.bflib.cloud.packet.CustomPayloadPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;
import com.cyvovia.bflib.fds.tag.FDSTagCompound;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.annotation.Nonnull;

public class PacketStoreRequestItems extends CustomPayloadPacket {

    public static final PacketIdentifier ID = new PacketIdentifier("PacketStoreRequestItems");
    public final FDSTagCompound tag;

    public PacketStoreRequestItems(@Nonnull FDSTagCompound tag) {
        this.tag = tag;
    }

    public PacketStoreRequestItems(@Nonnull DataInputStream dataInputStream) throws IOException {
        this.tag = new FDSTagCompound("tag");
        this.tag.readData(dataInputStream);
    }

    @Override
    public void writePacketToStream(@Nonnull DataOutputStream dataOutputStream) throws IOException {
        // This must write exactly the data the stream constructor reads, since the compound is the
        // only thing in this payload.
        this.tag.writeData(dataOutputStream);
    }
}
