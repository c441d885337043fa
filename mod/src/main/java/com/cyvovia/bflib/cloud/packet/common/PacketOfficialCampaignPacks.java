/*
 * Sends the official campaign pack projects as a map from project ID to display name. The map is
 * converted to and from a buffer with string readers and writers for both keys and values.
 */
package com.cyvovia.bflib.cloud.packet.common;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Sends the official campaign pack projects.
 *
 * @param projects project ID mapped to its display name.
 */
public record PacketOfficialCampaignPacks(@NotNull Map<String, String> projects) implements IPacket {
    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketOfficialCampaignPacks");

    /**
     * readMap takes a key reader and a value reader, both readString here, mirroring the two
     * writeString calls passed to writeMap in writePacketToBuffer.
     */
    public PacketOfficialCampaignPacks(@NotNull ByteBuf buf) throws IOException {
        this(IPacket.readMap(buf, IPacket::readString, IPacket::readString));
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf buf) throws IOException {
        IPacket.writeMap(buf, this.projects, IPacket::writeString, IPacket::writeString);
    }

    @Override
    @NotNull
    public PacketIdentifier getPacketIdentifier() {
        return ID;
    }
}
