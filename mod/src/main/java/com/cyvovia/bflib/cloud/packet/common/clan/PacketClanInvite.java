/*
 * Wraps a single player string in a packet: the ByteBuf constructor reads it back with
 * IPacket.readString, writePacketToBuffer writes it with IPacket.writeString, and the static ID
 * tags the packet type.
 */
package com.cyvovia.bflib.cloud.packet.common.clan;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public record PacketClanInvite(@NotNull String player) implements IPacket {

    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketClanInvite");

    /**
     * This single read must stay paired with the single write below; a new field has to be added
     * at the same position in both.
     */
    public PacketClanInvite(@NotNull ByteBuf byteBuffer) {
        this(IPacket.readString(byteBuffer));
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {

        IPacket.writeString(byteBuffer, this.player);
    }

    @Override
    public @NotNull PacketIdentifier getPacketIdentifier() {

        return ID;
    }
}
