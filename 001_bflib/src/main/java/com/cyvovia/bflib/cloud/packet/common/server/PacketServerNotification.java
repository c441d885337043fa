/*
 * Carries a server text message and an optional match UUID as one packet, tagged with the fixed
 * identifier ID. The buffer constructor reads the string and then the optional UUID, and
 * writePacketToBuffer writes them in that same order, so both sides must change together.
 */
package com.cyvovia.bflib.cloud.packet.common.server;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.util.Optional;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

/**
 * A notification message from the server, with an optional match ID.
 */
public record PacketServerNotification(@NotNull String message, @NotNull Optional<UUID> match) implements IPacket {
    @NotNull public static final PacketIdentifier ID = new PacketIdentifier("PacketServerNotification");

    public PacketServerNotification(@NotNull ByteBuf byteBuffer) throws IOException {
        this(IPacket.readString(byteBuffer), IPacket.readUUIDOptional(byteBuffer));
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {
        IPacket.writeString(byteBuffer, this.message);
        // An empty match is passed on as null, which leaves writeOptionalUUID to encode the absent
        // case.
        IPacket.writeOptionalUUID(byteBuffer, this.match.orElse(null));
    }

    @Override
    public @NotNull PacketIdentifier getPacketIdentifier() {
        return ID;
    }
}
