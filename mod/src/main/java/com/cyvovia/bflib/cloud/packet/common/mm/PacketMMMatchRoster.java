/*
 * Carries a match UUID, two UUID sets for the allied and axis sides, and two int durations in
 * seconds. It writes and reads them in that order, using IPacket's UUID set helpers for the sides
 * and raw Netty ints for the timers.
 */
package com.cyvovia.bflib.cloud.packet.common.mm;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import it.unimi.dsi.fastutil.objects.ObjectSet;

import java.io.IOException;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public record PacketMMMatchRoster(@NotNull UUID match, @NotNull ObjectSet<UUID> allies, @NotNull ObjectSet<UUID> axis, int arrivalSeconds, int reconnectSeconds) implements IPacket {

    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketMMMatchRoster");

    public PacketMMMatchRoster(@NotNull ByteBuf byteBuffer) throws IOException {
        // The allies set is read before the axis set, matching the writer; because both sets share
        // one encoding, swapping them would silently put players on the wrong side.
        this(
                IPacket.readUUID(byteBuffer),
                IPacket.readUUIDSet(byteBuffer),
                IPacket.readUUIDSet(byteBuffer),
                byteBuffer.readInt(),
                byteBuffer.readInt()
        );
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {
        IPacket.writeUUID(byteBuffer, this.match);
        IPacket.writeUUIDSet(byteBuffer, this.allies);
        IPacket.writeUUIDSet(byteBuffer, this.axis);
        // Both timers are plain signed ints with no range check in this class, so zero or negative
        // values are sent as given.
        byteBuffer.writeInt(this.arrivalSeconds);
        byteBuffer.writeInt(this.reconnectSeconds);
    }

    @Override
    @NotNull
    public PacketIdentifier getPacketIdentifier() {
        return ID;
    }
}
