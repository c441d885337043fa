/*
 * Sends a message text with two optional UUIDs. The buffer holds a string followed by two optional
 * UUID entries, which the ByteBuf constructor reads back in the same order.
 */
package com.cyvovia.bflib.cloud.packet.common.server;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.util.Optional;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public record PacketServerNotification(@NotNull String message, @NotNull Optional<UUID> match, @NotNull Optional<UUID> celebrated) implements IPacket {

    public static final @NotNull PacketIdentifier ID = new PacketIdentifier("PacketServerNotification");

    public PacketServerNotification(@NotNull ByteBuf byteBuffer) throws IOException {
        // Arguments are evaluated left to right, so the reads consume the buffer in exactly the
        // order writePacketToBuffer writes it. Swapping the two UUID reads would swap match and
        // celebrated.
        this(
            IPacket.readString(byteBuffer),
            IPacket.readUUIDOptional(byteBuffer),
            IPacket.readUUIDOptional(byteBuffer)
        );
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {
        IPacket.writeString(byteBuffer, this.message);
        // orElse(null) turns an empty Optional into the null that writeOptionalUUID takes to mean
        // absent.
        IPacket.writeOptionalUUID(byteBuffer, this.match.orElse(null));
        IPacket.writeOptionalUUID(byteBuffer, this.celebrated.orElse(null));
    }

    @Override
    public @NotNull PacketIdentifier getPacketIdentifier() {
        return ID;
    }
}
