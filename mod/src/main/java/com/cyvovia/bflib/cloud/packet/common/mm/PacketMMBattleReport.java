/*
 * Packet summarizing a finished battle: map name, winning team, casualty counts for both sides and
 * a set of top player UUIDs. Fields are written and read in exactly that order, mixing IPacket's
 * string and UUID-set helpers with raw ByteBuf ints.
 */
package com.cyvovia.bflib.cloud.packet.common.mm;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import it.unimi.dsi.fastutil.objects.ObjectSet;

import java.io.IOException;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public record PacketMMBattleReport(
        @NotNull String mapName,
        @NotNull String winningTeam,
        int alliedCasualties,
        int axisCasualties,
        ObjectSet<UUID> topPlayers
) implements IPacket {

    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketMMBattleReport");

    public PacketMMBattleReport(@NotNull ByteBuf byteBuffer) throws IOException {
        // The two readInt calls are positional. The first becomes alliedCasualties and the second
        // axisCasualties, mirroring the write order below.
        this(IPacket.readString(byteBuffer), IPacket.readString(byteBuffer), byteBuffer.readInt(), byteBuffer.readInt(), IPacket.readUUIDSet(byteBuffer));
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {
        IPacket.writeString(byteBuffer, this.mapName);
        IPacket.writeString(byteBuffer, this.winningTeam);
        // Each casualty count goes into the buffer as a plain 4-byte int.
        byteBuffer.writeInt(this.alliedCasualties);
        byteBuffer.writeInt(this.axisCasualties);
        IPacket.writeUUIDSet(byteBuffer, this.topPlayers);
    }

    @Override
    public @NotNull PacketIdentifier getPacketIdentifier() {
        return ID;
    }
}
