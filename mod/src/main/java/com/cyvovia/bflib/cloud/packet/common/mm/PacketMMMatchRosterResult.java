/*
 * Carries a match UUID, a boolean started flag and a set of missing player UUIDs. The buffer
 * constructor reads them in the same order that writePacketToBuffer writes them.
 */
package com.cyvovia.bflib.cloud.packet.common.mm;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import it.unimi.dsi.fastutil.objects.ObjectSet;

import java.io.IOException;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public record PacketMMMatchRosterResult(@NotNull UUID match, boolean started, @NotNull ObjectSet<UUID> missing) implements IPacket {

    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketMMMatchRosterResult");

    public PacketMMMatchRosterResult(@NotNull ByteBuf byteBuffer) throws IOException {
        // Left-to-right evaluation consumes the UUID, then the flag, then the set; the set comes
        // last and is read whether started is true or false, so the writer must always emit it,
        // even when it is empty.
        this(IPacket.readUUID(byteBuffer), IPacket.readBoolean(byteBuffer), IPacket.readUUIDSet(byteBuffer));
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {
        IPacket.writeUUID(byteBuffer, this.match);
        IPacket.writeBoolean(byteBuffer, this.started);
        IPacket.writeUUIDSet(byteBuffer, this.missing);
    }

    @Override
    @NotNull
    public PacketIdentifier getPacketIdentifier() {
        return ID;
    }
}
