package com.cyvovia.bflib.cloud.packet.common.party;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import org.jetbrains.annotations.NotNull;

/**
 * Asks the cloud to take the sender out of its party. Carries no fields.
 */
public record PacketPartyLeave() implements IPacket {

    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketPartyLeave");

    public PacketPartyLeave(@NotNull ByteBuf ignoredByteBuffer) {
        this();
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf ignoredByteBuffer) {
    }

    @Override
    public @NotNull PacketIdentifier getPacketIdentifier() {
        return ID;
    }
}
