/*
 * Sends three UUID sets in a fixed order: friends, then requests, then clan requests. Each set is
 * encoded with the same IPacket set helper, so nothing in the bytes marks which set is which; only
 * position tells them apart.
 */
package com.cyvovia.bflib.cloud.packet.common.requests;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import it.unimi.dsi.fastutil.objects.ObjectSet;

import java.io.IOException;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public record PacketRequestedFriends(@NotNull ObjectSet<UUID> friends, @NotNull ObjectSet<UUID> requests,
                                     @NotNull ObjectSet<UUID> clanRequests) implements IPacket {

    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketRequestedFriends");

    public PacketRequestedFriends(@NotNull ByteBuf byteBuffer) throws IOException {
        // Java evaluates constructor arguments left to right, so the three reads take the sets in
        // the order they were written. Swapping two arguments would swap the sets silently,
        // because they share a type.
        this(IPacket.readUUIDSet(byteBuffer), IPacket.readUUIDSet(byteBuffer), IPacket.readUUIDSet(byteBuffer));
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {
        IPacket.writeUUIDSet(byteBuffer, this.friends);
        IPacket.writeUUIDSet(byteBuffer, this.requests);
        IPacket.writeUUIDSet(byteBuffer, this.clanRequests);
    }

    @Override
    public @NotNull PacketIdentifier getPacketIdentifier() {
        return ID;
    }
    
    public @NotNull ObjectSet<UUID> friends() {
        return this.friends;
    }
    
    public @NotNull ObjectSet<UUID> requests() {
        return this.requests;
    }
    
    public @NotNull ObjectSet<UUID> clanRequests() {
        return this.clanRequests;
    }
}
