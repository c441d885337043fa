/*
 * Wraps one member UUID for the packet layer: the buffer constructor reads it with
 * IPacket.readUUID, writePacketToBuffer writes it with IPacket.writeUUID, and the static ID labels
 * the packet type.
 */
package com.cyvovia.bflib.cloud.packet.common.clan;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public record PacketClanTransfer(@NotNull UUID member) implements IPacket {

    /**
     * A single shared identifier; getPacketIdentifier returns this same object for every instance
     * instead of building a new one per packet.
     */
    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketClanTransfer");

    public PacketClanTransfer(@NotNull ByteBuf byteBuffer) throws IOException {
        this(IPacket.readUUID(byteBuffer));
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {
        IPacket.writeUUID(byteBuffer, this.member);
    }

    @Override
    @NotNull
    public PacketIdentifier getPacketIdentifier() {
        return ID;
    }
}
