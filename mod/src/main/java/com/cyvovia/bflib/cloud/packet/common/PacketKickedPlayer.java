package com.cyvovia.bflib.cloud.packet.common;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

/**
 * Packet sent to inform a player that they have been kicked from the servers for a specific amount of time, and for a specific reason.
 *
 * @param username The {@link String} targeted player's username.
 * @param time The {@link Integer} amount of time quantity.
 * @param timeUnit The {@link TimeUnit} value.
 * @param reason The {@link String} reason for kicking.
 */
public record PacketKickedPlayer(@NotNull String username, int time, @NotNull TimeUnit timeUnit, @NotNull String reason) implements IPacket {

    /**
     * {@link PacketIdentifier} reference for use in registry and codecs.
     */
    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketKickedPlayer");

    /**
     * Constructor for packet.
     */
    public PacketKickedPlayer(@NotNull ByteBuf byteBuffer) throws IOException {

        // Reads the username, a 4-byte time, the unit enum and the reason, in that order. Both
        // strings share one codec, so swapping them would decode without error but exchange the
        // fields.
        this(IPacket.readString(byteBuffer), byteBuffer.readInt(), IPacket.readEnum(byteBuffer, TimeUnit.class), IPacket.readString(byteBuffer));
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {

        IPacket.writeString(byteBuffer, this.username);
        // time and timeUnit together give the kick length; for example, 30 with MINUTES means
        // thirty minutes. The int is written as is, so no range is enforced here.
        byteBuffer.writeInt(this.time);
        IPacket.writeEnum(byteBuffer, this.timeUnit);
        IPacket.writeString(byteBuffer, this.reason);
    }

    @Override
    @NotNull
    public PacketIdentifier getPacketIdentifier() {

        return ID;
    }
}
