package com.cyvovia.bflib.cloud.packet.common;

import com.cyvovia.bflib.cloud.common.profanity.Profanity;
import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Packet carrying all profanities to be synchronized.
 *
 * @param profanities The {@link List} of {@link Profanity profanity} values that are used for checking profane words or phrases.
 */
public record PacketProfanitySync(@NotNull List<Profanity> profanities) implements IPacket {

    /**
     * {@link PacketIdentifier} reference for use in registry and codecs.
     */
    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketProfanitySync");

    /**
     * Constructor for packet.
     */
    public PacketProfanitySync(@NotNull ByteBuf byteBuffer) {

        // The full profanity list is decoded in one call. readProfanityList and writeProfanityList
        // must stay paired for the byte layout to match.
        this(IPacket.readProfanityList(byteBuffer));
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {

        // Every entry goes into this single packet, so the packet's size grows with the list.
        IPacket.writeProfanityList(byteBuffer, this.profanities);
    }

    @Override
    @NotNull
    public PacketIdentifier getPacketIdentifier() {

        return ID;
    }
}
