/*
 * Discord link request packet with no fields, so neither direction touches the buffer and the
 * static ID alone identifies it.
 */
package com.cyvovia.bflib.cloud.packet.common.discord;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import org.jetbrains.annotations.NotNull;

public record PacketDiscordLinkRequest() implements IPacket {

    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketDiscordLinkRequest");

    /**
     * Reads nothing, matching the empty writePacketToBuffer, which unlike the data-carrying
     * packets declares no IOException.
     */
    public PacketDiscordLinkRequest(@NotNull ByteBuf byteBuffer) {
        this();
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) {}

    @Override
    public @NotNull PacketIdentifier getPacketIdentifier() {

        return ID;
    }
}
