/*
 * Carries a boolean availability flag and an int count of seconds left. The flag is written first
 * and the count second, and the buffer constructor reads them back in the same order.
 */
package com.cyvovia.bflib.cloud.packet.common.mm;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public record PacketMMReconnectState(boolean available, int secondsLeft) implements IPacket {

    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketMMReconnectState");

    public PacketMMReconnectState(@NotNull ByteBuf byteBuffer) throws IOException {
        // The int is read whether available is true or false, so the writer must always emit it; a
        // secondsLeft of zero or less passes through unchecked.
        this(IPacket.readBoolean(byteBuffer), byteBuffer.readInt());
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {
        IPacket.writeBoolean(byteBuffer, this.available);
        byteBuffer.writeInt(this.secondsLeft);
    }

    @Override
    @NotNull
    public PacketIdentifier getPacketIdentifier() {
        return ID;
    }
}
