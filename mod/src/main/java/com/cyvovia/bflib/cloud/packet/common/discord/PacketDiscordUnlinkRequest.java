/*
 * Discord unlink request packet with no fields: the ByteBuf constructor reads nothing and
 * writePacketToBuffer writes nothing, so only the static ID identifies it.
 */
package com.cyvovia.bflib.cloud.packet.common.discord;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import org.jetbrains.annotations.NotNull;

public record PacketDiscordUnlinkRequest() implements IPacket {

    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketDiscordUnlinkRequest");

    /**
     * Leaves the buffer untouched; there is no payload to consume.
     */
    public PacketDiscordUnlinkRequest(@NotNull ByteBuf byteBuffer) {
        this();
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) {}

    @Override
    public @NotNull PacketIdentifier getPacketIdentifier() {

        return ID;
    }
}
