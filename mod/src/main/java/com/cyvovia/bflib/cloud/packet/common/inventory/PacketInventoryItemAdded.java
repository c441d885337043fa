/*
 * A packet that carries a list of CloudItemStack values. writePacketToBuffer encodes the whole
 * list with IPacket.writeCloudItemStackList, and the ByteBuf constructor decodes it with
 * IPacket.readCloudItemStackList.
 */
package com.cyvovia.bflib.cloud.packet.common.inventory;

import com.cyvovia.bflib.cloud.common.item.CloudItemStack;
import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public record PacketInventoryItemAdded(@NotNull List<CloudItemStack> stacks) implements IPacket {

    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketInventoryItemAdded");

    /**
     * The whole list is decoded in one call, so the layout written by writeCloudItemStackList must
     * be exactly what readCloudItemStackList expects.
     */
    public PacketInventoryItemAdded(@NotNull ByteBuf byteBuffer) throws IOException {
        this(IPacket.readCloudItemStackList(byteBuffer));
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {
        IPacket.writeCloudItemStackList(byteBuffer, this.stacks);
    }

    @Override
    public @NotNull PacketIdentifier getPacketIdentifier() {
        return ID;
    }
}
