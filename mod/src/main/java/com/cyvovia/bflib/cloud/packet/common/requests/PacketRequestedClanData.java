/*
 * Pairs a UUID with clan data for transport. The UUID is written first and the clan data second,
 * and the buffer constructor reads them back in that same order.
 */
package com.cyvovia.bflib.cloud.packet.common.requests;

import com.cyvovia.bflib.cloud.common.AbstractClanData;
import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public record PacketRequestedClanData(@NotNull UUID uuid, @NotNull AbstractClanData clanData) implements IPacket {

    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketRequestedClanData");

    public PacketRequestedClanData(@NotNull ByteBuf byteBuffer) throws IOException {
        // Reads must follow the write order in writePacketToBuffer, UUID before clan data, or the
        // clan data would be decoded from the UUID's bytes.
        this(IPacket.readUUID(byteBuffer), AbstractClanData.read(byteBuffer));
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {
        IPacket.writeUUID(byteBuffer, this.uuid);
        this.clanData.write(byteBuffer);
    }

    @Override
    public @NotNull PacketIdentifier getPacketIdentifier() {
        return ID;
    }
    
    public @NotNull UUID uuid() {
        return this.uuid;
    }
    
    public @NotNull AbstractClanData clanData() {
        return this.clanData;
    }
}
