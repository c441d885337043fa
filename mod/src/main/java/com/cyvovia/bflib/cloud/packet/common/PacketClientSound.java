package com.cyvovia.bflib.cloud.packet.common;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Allows a packet to be sent to the client to send a packet to play a specific sound for the user.
 *
 * @param sound The name of the sound to be played.
 */
public record PacketClientSound(@NotNull String sound) implements IPacket {

    /**
     * {@link PacketIdentifier} reference for use in registry and codecs.
     */
    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketClientSound");

    /**
     * Constructor for packet.
     */
    public PacketClientSound(@NotNull ByteBuf byteBuffer) {

        // Only one field is carried: a sound name, read with the shared string codec.
        this(IPacket.readString(byteBuffer));
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {

        // The name is sent as given; nothing here checks that it names a known sound.
        IPacket.writeString(byteBuffer, this.sound);
    }

    @Override
    @NotNull
    public PacketIdentifier getPacketIdentifier() {

        return ID;
    }
}
