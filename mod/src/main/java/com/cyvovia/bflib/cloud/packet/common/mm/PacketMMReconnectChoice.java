/*
 * Carries one boolean abandon flag, written with IPacket.writeBoolean and read back with
 * IPacket.readBoolean by the buffer constructor.
 */
package com.cyvovia.bflib.cloud.packet.common.mm;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public record PacketMMReconnectChoice(boolean abandon) implements IPacket {

    /**
     * One identifier object shared by all instances of this packet type and returned directly by
     * getPacketIdentifier.
     */
    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketMMReconnectChoice");

    public PacketMMReconnectChoice(@NotNull ByteBuf byteBuffer) throws IOException {
        this(IPacket.readBoolean(byteBuffer));
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {
        IPacket.writeBoolean(byteBuffer, this.abandon);
    }

    @Override
    @NotNull
    public PacketIdentifier getPacketIdentifier() {
        return ID;
    }
}
