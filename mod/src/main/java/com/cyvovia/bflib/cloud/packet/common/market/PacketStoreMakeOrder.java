/*
 * Sends one order, held as a tag compound, as a custom payload packet. One constructor wraps the
 * caller's compound and the other rebuilds it from a stream; writePacketToStream writes it back
 * out, so the compound is the whole payload in both directions.
 */
package com.cyvovia.bflib.cloud.packet.common.market;

import com.cyvovia.bflib.cloud.packet.CustomPayloadPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;
import com.cyvovia.bflib.fds.tag.FDSTagCompound;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.annotation.Nonnull;

public class PacketStoreMakeOrder extends CustomPayloadPacket {

    public static final PacketIdentifier ID = new PacketIdentifier("PacketStoreMakeOrder");
    public final FDSTagCompound orderTag;

    public PacketStoreMakeOrder(@Nonnull FDSTagCompound orderTag) {
        this.orderTag = orderTag;
    }

    public PacketStoreMakeOrder(@Nonnull DataInputStream dataInputStream) throws IOException {
        // readData fills an existing instance rather than returning one, so an empty compound
        // named "order" is made first.
        this.orderTag = new FDSTagCompound("order");
        this.orderTag.readData(dataInputStream);
    }

    @Override
    public void writePacketToStream(@Nonnull DataOutputStream dataOutputStream) throws IOException {
        this.orderTag.writeData(dataOutputStream);
    }
}
