/*
 * A packet that carries a set of UUIDs. Two convenience constructors wrap one UUID, or the UUID of
 * a CloudItemStack, in a one-element ObjectSet. The ByteBuf constructor and writePacketToBuffer
 * mirror each other through readUUIDSet and writeUUIDSet.
 */
package com.cyvovia.bflib.cloud.packet.common.inventory;

import com.cyvovia.bflib.cloud.common.item.CloudItemStack;
import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import it.unimi.dsi.fastutil.objects.ObjectSet;

import java.io.IOException;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public record PacketInventoryItemRemoved(@NotNull ObjectSet<UUID> uuids) implements IPacket {

    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketInventoryItemRemoved");

    /**
     * A packet built this way holds exactly one UUID.
     */
    public PacketInventoryItemRemoved(@NotNull UUID uuid) {
        this(ObjectSet.of(uuid));
    }

    /**
     * Only the stack's UUID is kept, so nothing else about the stack is sent.
     */
    public PacketInventoryItemRemoved(@NotNull CloudItemStack cloudItemStack) {
        this(ObjectSet.of(cloudItemStack.getUUID()));
    }

    /**
     * Decoding always yields a set, so after a round trip the single-UUID constructors are
     * indistinguishable from the set constructor.
     */
    public PacketInventoryItemRemoved(@NotNull ByteBuf byteBuffer) throws IOException {
        this(IPacket.readUUIDSet(byteBuffer));
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {
        IPacket.writeUUIDSet(byteBuffer, this.uuids);
    }

    @Override
    public @NotNull PacketIdentifier getPacketIdentifier() {
        return ID;
    }
}
