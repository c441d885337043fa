/*
 * A packet that carries a UUID followed by a String. writePacketToBuffer writes them in that
 * order, and the ByteBuf constructor reads them back in the same order.
 */
package com.cyvovia.bflib.cloud.packet.common.inventory;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public record PacketInventoryItemRename(@NotNull UUID uuid, @NotNull String value) implements IPacket {

    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketInventoryItemRename");

    public PacketInventoryItemRename(@NotNull ByteBuf byteBuffer) throws IOException {
        // Java evaluates arguments left to right, so the UUID is read before the string, which
        // matches the write order below.
        this(IPacket.readUUID(byteBuffer), IPacket.readString(byteBuffer));
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {
        // If the string were written first, the reading constructor would decode the string's
        // bytes as the UUID.
        IPacket.writeUUID(byteBuffer, this.uuid);
        IPacket.writeString(byteBuffer, this.value);
    }

    @Override
    public @NotNull PacketIdentifier getPacketIdentifier() {
        return ID;
    }
}
