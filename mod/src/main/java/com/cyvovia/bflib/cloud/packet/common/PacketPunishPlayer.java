package com.cyvovia.bflib.cloud.packet.common;

import com.cyvovia.bflib.cloud.common.ReportType;
import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

/**
 * Packet sent from clients to servers for punishing players.
 *
 * @param uuid The {@link UUID player reference}.
 * @param type The {@link ReportType punishment type}.
 */
public record PacketPunishPlayer(@NotNull UUID uuid, @NotNull ReportType type) implements IPacket {

    /**
     * {@link PacketIdentifier} reference for use in registry and codecs.
     */
    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketPunishPlayer");

    /**
     * Constructor for packet.
     */
    public PacketPunishPlayer(@NotNull ByteBuf byteBuffer) throws IOException {

        // Reads the player UUID before the ReportType, matching the write order below.
        this(IPacket.readUUID(byteBuffer), IPacket.readEnum(byteBuffer, ReportType.class));
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {

        IPacket.writeUUID(byteBuffer, this.uuid);
        // The punishment kind is sent through the shared enum codec, so both ends need the same
        // ReportType constants.
        IPacket.writeEnum(byteBuffer, this.type);
    }

    @Override
    @NotNull
    public PacketIdentifier getPacketIdentifier() {

        return ID;
    }
}
