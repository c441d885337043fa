/*
 * Field-less packet: the buffer is ignored on both read and write, so receiving it tells only
 * which packet type arrived.
 */
package com.cyvovia.bflib.cloud.packet.common.mm;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import org.jetbrains.annotations.NotNull;

public record PacketMMSearchHostCanceled() implements IPacket {

    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketMMSearchHostCanceled");

    public PacketMMSearchHostCanceled(@NotNull ByteBuf ignoredByteBuffer) {
        this();
    }

    /**
     * There is nothing to write, so the payload stays zero bytes long.
     */
    @Override
    public void writePacketToBuffer(@NotNull ByteBuf ignoredByteBuffer) {
    }

    @Override
    public @NotNull PacketIdentifier getPacketIdentifier() {
        return ID;
    }
}
