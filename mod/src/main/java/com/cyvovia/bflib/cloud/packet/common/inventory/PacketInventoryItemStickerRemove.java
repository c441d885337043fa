/*
 * A packet that carries a stack UUID and an int index. The UUID is written first and the index
 * second, and the ByteBuf constructor reads them back in that same order.
 */
package com.cyvovia.bflib.cloud.packet.common.inventory;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public record PacketInventoryItemStickerRemove(@NotNull UUID stack, int index) implements IPacket {

    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketInventoryItemStickerRemove");

    public PacketInventoryItemStickerRemove(@NotNull ByteBuf byteBuffer) throws IOException {
        // The UUID must be read before the int, because that is the order writePacketToBuffer
        // produces.
        this(IPacket.readUUID(byteBuffer), byteBuffer.readInt());
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {
        IPacket.writeUUID(byteBuffer, this.stack);
        // The index is sent unvalidated through ByteBuf.writeInt as four bytes.
        byteBuffer.writeInt(this.index);
    }

    @Override
    public @NotNull PacketIdentifier getPacketIdentifier() {
        return ID;
    }
}
