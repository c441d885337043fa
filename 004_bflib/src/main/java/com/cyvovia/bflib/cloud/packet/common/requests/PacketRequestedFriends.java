/*
 * Carries a set of UUIDs as a network packet. The ByteBuf constructor rebuilds the set with
 * IPacket.readUUIDSet, and writePacketToBuffer emits it with IPacket.writeUUIDSet, so both sides
 * must use that pair for the bytes to line up.
 */
package com.cyvovia.bflib.cloud.packet.common.requests;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import it.unimi.dsi.fastutil.objects.ObjectSet;

import java.io.IOException;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public record PacketRequestedFriends(@NotNull ObjectSet<UUID> friends) implements IPacket {

    public static final @NotNull PacketIdentifier ID = new PacketIdentifier("PacketRequestedFriends");

    public PacketRequestedFriends(@NotNull ByteBuf byteBuffer) throws IOException {
        this(IPacket.readUUIDSet(byteBuffer));
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {
        IPacket.writeUUIDSet(byteBuffer, this.friends);
    }

    @Override
    public @NotNull PacketIdentifier getPacketIdentifier() {
        return ID;
    }

    @Override
    public @NotNull ObjectSet<UUID> friends() {
        return this.friends;
    }
}
