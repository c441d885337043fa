/*
 * Sends a single PlayerDataContext followed by a map from UUID to PublicPlayerStatus. Both are
 * encoded and decoded through the IPacket helpers in that order.
 */
package com.cyvovia.bflib.cloud.packet.common.requests;

import com.cyvovia.bflib.cloud.common.player.PlayerDataContext;
import com.cyvovia.bflib.cloud.common.player.status.PublicPlayerStatus;
import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public record PacketRequestedPlayerStatusSet(@NotNull PlayerDataContext context,
                                             @NotNull Map<UUID, PublicPlayerStatus> statusSet) implements IPacket {

    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketRequestedPlayerStatusSet");

    public PacketRequestedPlayerStatusSet(@NotNull ByteBuf byteBuffer) throws IOException {
        // The context is read before the status map because writePacketToBuffer writes it first.
        // Reversing either side would decode the map from the context's bytes.
        this(IPacket.readPlayerDataContext(byteBuffer), IPacket.readStatusMap(byteBuffer));
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {
        IPacket.writePlayerDataContext(byteBuffer, this.context);
        // The map's entry layout belongs to writeStatusMap and readStatusMap, so changing one
        // means changing the other.
        IPacket.writeStatusMap(byteBuffer, this.statusSet);
    }

    @Override
    public @NotNull PacketIdentifier getPacketIdentifier() {
        return ID;
    }
    
    public @NotNull PlayerDataContext context() {
        return this.context;
    }
    
    public @NotNull Map<UUID, PublicPlayerStatus> statusSet() {
        return this.statusSet;
    }
}
