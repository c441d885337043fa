/*
 * Bundles a UUID, a list of item stacks and two UUID sets, showcased and equipped, for transport.
 * The buffer constructor and writePacketToBuffer walk the same four fields in the same order,
 * using the shared IPacket helpers for each. Both sets use one encoding, so only their position
 * separates them.
 */
package com.cyvovia.bflib.cloud.packet.common.requests;

import com.cyvovia.bflib.cloud.common.item.CloudItemStack;
import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import it.unimi.dsi.fastutil.objects.ObjectList;
import it.unimi.dsi.fastutil.objects.ObjectSet;

import java.io.IOException;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public record PacketRequestedInventoryMinimal(@NotNull UUID uuid,
                                              @NotNull ObjectList<CloudItemStack> stacks,
                                              @NotNull ObjectSet<UUID> showcased,
                                              @NotNull ObjectSet<UUID> equipped) implements IPacket {
    
    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketRequestedInventoryMinimal");
    
    public PacketRequestedInventoryMinimal(@NotNull ByteBuf byteBuffer) throws IOException {
        // Arguments are evaluated left to right, matching the write order in writePacketToBuffer.
        // The first readUUIDSet call fills showcased and the second fills equipped.
        this(IPacket.readUUID(byteBuffer), IPacket.readCloudItemStackList(byteBuffer),
                IPacket.readUUIDSet(byteBuffer), IPacket.readUUIDSet(byteBuffer));
    }
    
    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {
        // Any change to this write order must be made in the buffer constructor as well.
        IPacket.writeUUID(byteBuffer, this.uuid);
        IPacket.writeCloudItemStackList(byteBuffer, this.stacks);
        IPacket.writeUUIDSet(byteBuffer, this.showcased);
        IPacket.writeUUIDSet(byteBuffer, this.equipped);
    }
    
    @Override
    public @NotNull PacketIdentifier getPacketIdentifier() {
        return ID;
    }
    
    public @NotNull UUID uuid() {
        return this.uuid;
    }
    
    public @NotNull ObjectList<CloudItemStack> stacks() {
        return this.stacks;
    }
    
    public @NotNull ObjectSet<UUID> showcased() {
        return this.showcased;
    }
    
    public @NotNull ObjectSet<UUID> equipped() {
        return this.equipped;
    }
}
