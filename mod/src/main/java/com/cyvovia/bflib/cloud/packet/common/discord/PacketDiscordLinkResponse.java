/*
 * Carries one auth string; the ByteBuf constructor decodes it with IPacket.readString and
 * writePacketToBuffer encodes it with IPacket.writeString, so both sides must agree that this
 * packet holds exactly that single string.
 */
package com.cyvovia.bflib.cloud.packet.common.discord;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public record PacketDiscordLinkResponse(@NotNull String auth) implements IPacket {

    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketPacketDiscordLink");

    /**
     * Decoding consumes one string, the same single field that writePacketToBuffer emits.
     */
    public PacketDiscordLinkResponse(@NotNull ByteBuf byteBuffer) {
        this(IPacket.readString(byteBuffer));
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {

        IPacket.writeString(byteBuffer, this.auth);
    }

    @Override
    public @NotNull PacketIdentifier getPacketIdentifier() {

        return ID;
    }
}
