package com.cyvovia.bflib.cloud.packet.common.profile;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import org.jetbrains.annotations.NotNull;

/**
 * Asks the cloud to check whether the sender can prestige. Carries no fields.
 */
public record PacketCheckPrestige() implements IPacket {

    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketCheckPrestige");

    public PacketCheckPrestige(@NotNull ByteBuf ignoredByteBuffer) {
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
