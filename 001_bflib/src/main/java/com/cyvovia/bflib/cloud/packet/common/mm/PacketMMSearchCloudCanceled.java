/*
 * Marker packet with no fields: its buffer constructor reads nothing and writePacketToBuffer
 * writes nothing, so its meaning rests on its identifier alone.
 */
package com.cyvovia.bflib.cloud.packet.common.mm;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import org.jetbrains.annotations.NotNull;

public record PacketMMSearchCloudCanceled() implements IPacket {

    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketMMSearchCloudCanceled");

    public PacketMMSearchCloudCanceled(@NotNull ByteBuf ignoredByteBuffer) {
        this();
    }

    /**
     * The body is empty because there is no payload, so the buffer is left untouched.
     */
    @Override
    public void writePacketToBuffer(@NotNull ByteBuf ignoredByteBuffer) {
    }

    @Override
    public @NotNull PacketIdentifier getPacketIdentifier() {
        return ID;
    }
}
