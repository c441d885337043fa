package com.cyvovia.bflib.cloud.packet.common;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import it.unimi.dsi.fastutil.objects.ObjectList;

import java.io.IOException;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

/**
 * Sent from servers and clouds to clients to alert them of a {@link UUID} being banned or warned for using profane language.
 * The severity is used to display the correct UI to the user. Clients contain the origin message and a backlog of prior messages.
 *
 * @param player The {@link UUID} of the player that was warned or banned.
 * @param message The {@link String} message the user sent.
 * @param previousMessages The {@link ObjectList} of previous {@link String} messages from which the {@code message} was derived from, for context.
 * @param severity The {@link Integer} severity of the user being punished, or warned.
 */
public record PacketProfanity(@NotNull UUID player, @NotNull String message, @NotNull ObjectList<String> previousMessages, int severity) implements IPacket {

    /**
     * {@link PacketIdentifier} reference for use in registry and codecs.
     */
    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketProfanity");

    /**
     * Constructor for packet.
     */
    public PacketProfanity(@NotNull ByteBuf byteBuffer) throws IOException {

        // Severity is read as a signed byte, so only -128 to 127 survive the round trip. For
        // example, 200 is written as (byte) 200 and reads back as -56.
        this(IPacket.readUUID(byteBuffer), IPacket.readString(byteBuffer), IPacket.readStringList(byteBuffer), byteBuffer.readByte());
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {

        // The wire order is player, message, history list, then severity; the reading constructor
        // relies on this order.
        IPacket.writeUUID(byteBuffer, this.player);
        IPacket.writeString(byteBuffer, this.message);
        IPacket.writeStringList(byteBuffer, this.previousMessages);

        // The cast keeps only the low eight bits of severity, which uses one byte on the wire
        // instead of four.
        byteBuffer.writeByte((byte) this.severity);
    }

    @Override
    @NotNull
    public PacketIdentifier getPacketIdentifier() {

        return ID;
    }
}
