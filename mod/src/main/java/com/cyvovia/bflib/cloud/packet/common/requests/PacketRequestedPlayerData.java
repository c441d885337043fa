/*
 * Carries one player's UUID, a PlayerDataContext and a raw byte array, in that order on the wire.
 * The buffer constructor reads the three with IPacket helpers in the sequence writePacketToBuffer
 * writes them. The byte array passes through as a payload that is not interpreted here.
 */
package com.cyvovia.bflib.cloud.packet.common.requests;

import com.cyvovia.bflib.cloud.common.player.PlayerDataContext;
import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public record PacketRequestedPlayerData(@NotNull UUID uuid, @NotNull PlayerDataContext context,
                                        byte[] data) implements IPacket {
    
    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketRequestedPlayerData");
    
    public PacketRequestedPlayerData(@NotNull ByteBuf byteBuffer) throws IOException {
        this(IPacket.readUUID(byteBuffer), IPacket.readPlayerDataContext(byteBuffer), IPacket.readByteArray(byteBuffer));
    }
    
    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {
        IPacket.writeUUID(byteBuffer, this.uuid);
        IPacket.writePlayerDataContext(byteBuffer, this.context);
        // The array is written last, after the context, matching the final readByteArray in the
        // buffer constructor.
        IPacket.writeByteArray(byteBuffer, this.data);
    }
    
    @Override
    public @NotNull PacketIdentifier getPacketIdentifier() {
        return ID;
    }
    
    public @NotNull UUID uuid() {
        return this.uuid;
    }
    
    public @NotNull PlayerDataContext context() {
        return this.context;
    }
}
