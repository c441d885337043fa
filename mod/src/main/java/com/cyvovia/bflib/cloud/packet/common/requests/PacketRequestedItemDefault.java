/*
 * Sends a UUID together with a set of UUIDs, writing the UUID first and the set second. The buffer
 * constructor reads them back in that order through the matching IPacket helpers.
 */
package com.cyvovia.bflib.cloud.packet.common.requests;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import it.unimi.dsi.fastutil.objects.ObjectSet;

import java.io.IOException;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public record PacketRequestedItemDefault(@NotNull UUID uuid,
                                         @NotNull ObjectSet<UUID> itemStacks) implements IPacket {

    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketRequestedItemDefault");

    public PacketRequestedItemDefault(@NotNull ByteBuf byteBuffer) throws IOException {
        // Keeping the reads in write order makes the set decode from its own bytes rather than
        // from the leading UUID.
        this(IPacket.readUUID(byteBuffer), IPacket.readUUIDSet(byteBuffer));
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {
        IPacket.writeUUID(byteBuffer, this.uuid);
        IPacket.writeUUIDSet(byteBuffer, this.itemStacks);
    }

    @Override
    public @NotNull PacketIdentifier getPacketIdentifier() {
        return ID;
    }
    
    public @NotNull UUID uuid() {
        return this.uuid;
    }
    
    public @NotNull ObjectSet<UUID> itemStacks() {
        return this.itemStacks;
    }
}
