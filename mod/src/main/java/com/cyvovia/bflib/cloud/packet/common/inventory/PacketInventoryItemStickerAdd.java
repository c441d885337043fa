/*
 * A packet that carries two UUIDs, stack and sticker, plus an int index, all in that fixed order.
 * The ByteBuf constructor reads the fields in the same sequence that writePacketToBuffer writes
 * them.
 */
package com.cyvovia.bflib.cloud.packet.common.inventory;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public record PacketInventoryItemStickerAdd(@NotNull UUID stack, @NotNull UUID sticker, int index) implements IPacket {

    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketInventoryItemStickerAdd");

    public PacketInventoryItemStickerAdd(@NotNull ByteBuf byteBuffer) throws IOException {
        // Arguments are evaluated left to right, which keeps stack, sticker and index in write
        // order. Swapping the two readUUID calls would not fail, because both have the same type,
        // but it would silently exchange the two values.
        this(IPacket.readUUID(byteBuffer), IPacket.readUUID(byteBuffer), byteBuffer.readInt());
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {
        IPacket.writeUUID(byteBuffer, this.stack);
        IPacket.writeUUID(byteBuffer, this.sticker);
        // The index goes out as a plain four-byte int, and neither side checks its range.
        byteBuffer.writeInt(this.index);
    }

    @Override
    public @NotNull PacketIdentifier getPacketIdentifier() {
        return ID;
    }
}
