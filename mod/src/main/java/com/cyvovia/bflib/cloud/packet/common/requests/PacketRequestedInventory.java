/*
 * Carries a UUID, a list of CloudItemStack and a section number. They are written in that order
 * and read back in the same order by the buffer constructor.
 */
package com.cyvovia.bflib.cloud.packet.common.requests;

import com.cyvovia.bflib.cloud.common.item.CloudItemStack;
import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.util.List;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public record PacketRequestedInventory(@NotNull UUID uuid, @NotNull List<CloudItemStack> stacks,
                                       int section) implements IPacket {
    
    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketRequestedInventory");
    
    public PacketRequestedInventory(@NotNull ByteBuf byteBuffer) throws IOException {
        // The section is read as one signed byte and widened to int, so it comes back in the range
        // -128 to 127.
        this(IPacket.readUUID(byteBuffer), IPacket.readCloudItemStackList(byteBuffer), byteBuffer.readByte());
    }
    
    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {
        IPacket.writeUUID(byteBuffer, this.uuid);
        IPacket.writeCloudItemStackList(byteBuffer, this.stacks);
        // The cast keeps only the low 8 bits. A section of 130 is written as 0x82 and read back as
        // -126, so only values from -128 to 127 round-trip.
        byteBuffer.writeByte((byte) this.section);
    }
    
    @Override
    public @NotNull PacketIdentifier getPacketIdentifier() {
        return ID;
    }
    
    public @NotNull UUID uuid() {
        return this.uuid;
    }
    
    public @NotNull List<CloudItemStack> stacks() {
        return this.stacks;
    }
}
