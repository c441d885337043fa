package com.cyvovia.bflib.cloud.packet.common;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Packet sent from servers to clients to alert them to gain random drops.
 *
 * @param uuid The {@link UUID} unique identifier of the player earning a random drop.
 * @param matchUUID The {@link UUID} unique identifier of the match that originated the random drop packet. Optional.
 */
public record PacketPlayerRandomDrop(@NotNull UUID uuid, @Nullable UUID matchUUID) implements IPacket {

    /**
     * {@link PacketIdentifier} reference for use in registry and codecs.
     */
    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketPlayerDataRandomDrop");

    /**
     * Constructor for packet.
     */
    public PacketPlayerRandomDrop(@NotNull ByteBuf byteBuffer) throws IOException {

        // The match id is optional on the wire. An absent value becomes null here, so matchUUID is
        // null whenever no match id was sent.
        this(IPacket.readUUID(byteBuffer), IPacket.readUUIDOptional(byteBuffer).orElse(null));
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {

        IPacket.writeUUID(byteBuffer, this.uuid);
        // A null matchUUID goes through the optional form, and the reading constructor turns it
        // back into null.
        IPacket.writeOptionalUUID(byteBuffer, this.matchUUID);
    }

    @Override
    @NotNull
    public PacketIdentifier getPacketIdentifier() {

        return ID;
    }
}
