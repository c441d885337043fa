/*
 * Transfers a set of player UUIDs as a single field: writePacketToBuffer hands the whole ObjectSet
 * to IPacket.writeUUIDSet, and the ByteBuf constructor rebuilds it with IPacket.readUUIDSet.
 * Because the field is a set, a sent collection holds no duplicate UUIDs.
 */
package com.cyvovia.bflib.cloud.packet.common.discord;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import it.unimi.dsi.fastutil.objects.ObjectSet;

import java.io.IOException;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public record PacketDiscordVCPlayers(@NotNull ObjectSet<UUID> voiceChannelPlayers) implements IPacket {

    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketDiscordVCPlayers");

    public PacketDiscordVCPlayers(@NotNull ByteBuf byteBuffer) throws IOException {
        // Whatever set IPacket.readUUIDSet returns becomes the record component directly, and a
        // read that throws IOException propagates out of the constructor.
        this(IPacket.readUUIDSet(byteBuffer));
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {

        IPacket.writeUUIDSet(byteBuffer, this.voiceChannelPlayers);
    }

    @Override
    public @NotNull PacketIdentifier getPacketIdentifier() {

        return ID;
    }
}
