/*
 * Sends a single UUID followed by a UUID set. writePacketToBuffer emits the UUID and then the set,
 * and the buffer constructor decodes them in that order with the paired IPacket helpers.
 */
package com.cyvovia.bflib.cloud.packet.common.requests;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import it.unimi.dsi.fastutil.objects.ObjectSet;

import java.io.IOException;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public record PacketRequestedItemShowcase(@NotNull UUID uuid, @NotNull ObjectSet<UUID> itemStacks) implements IPacket {

    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketRequestedItemShowcase");

    public PacketRequestedItemShowcase(@NotNull ByteBuf byteBuffer) throws IOException {
        // These bytes follow the same layout as PacketRequestedItemDefault, so only the packet
        // identifier tells the two apart.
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
