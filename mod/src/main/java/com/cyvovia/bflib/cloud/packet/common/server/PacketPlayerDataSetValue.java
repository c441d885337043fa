/*
 * Packet carrying a player UUID, a value name and an int amount to set it to. The buffer
 * constructor reads the UUID, then the string, then a 4-byte big-endian int, which is the order
 * writePacketToBuffer writes them.
 */
package com.cyvovia.bflib.cloud.packet.common.server;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public record PacketPlayerDataSetValue(@NotNull UUID uuid, @NotNull String value, int amount) implements IPacket {
    @NotNull public static final PacketIdentifier ID = new PacketIdentifier("PacketPlayerDataSetValue");

    public PacketPlayerDataSetValue(@NotNull ByteBuf byteBuffer) throws IOException {
        this(IPacket.readUUID(byteBuffer), IPacket.readString(byteBuffer), byteBuffer.readInt());
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {
        IPacket.writeUUID(byteBuffer, this.uuid);
        IPacket.writeString(byteBuffer, this.value);
        // Unlike the increase packet, there is no PlayerStatExtra block, so the int is the last
        // field.
        byteBuffer.writeInt(this.amount);
    }

    @Override
    public @NotNull PacketIdentifier getPacketIdentifier() {
        return ID;
    }
}
