/*
 * Defines a packet with no fields, so its identifier alone carries the meaning and nothing is
 * written to or read from the buffer.
 */
package com.cyvovia.bflib.cloud.packet.common;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import org.jetbrains.annotations.NotNull;

public record PacketTriggerNewRank() implements IPacket {

    /**
     * {@link PacketIdentifier} reference for use in registry and codecs.
     */
    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketTriggerNewRank");

    /**
     * Constructor for packet.
     */
    public PacketTriggerNewRank(@NotNull ByteBuf byteBuffer) {

        this();
    }

    /**
     * Writes nothing, and the buffer constructor reads nothing, so the payload stays empty on both
     * sides.
     */
    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) {

    }

    @Override
    @NotNull
    public PacketIdentifier getPacketIdentifier() {

        return ID;
    }
}
