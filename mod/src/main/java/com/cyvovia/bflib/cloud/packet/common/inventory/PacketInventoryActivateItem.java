/*
 * A packet that carries a single UUID. The ByteBuf constructor rebuilds it with IPacket.readUUID,
 * and writePacketToBuffer sends it with IPacket.writeUUID, so these two calls must stay in step.
 */
package com.cyvovia.bflib.cloud.packet.common.inventory;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public record PacketInventoryActivateItem(@NotNull UUID uuid) implements IPacket {

    /**
     * Every instance shares this one identifier, and getPacketIdentifier returns it unchanged.
     */
    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketInventoryActivateItem");

    public PacketInventoryActivateItem(@NotNull ByteBuf byteBuffer) throws IOException {
        this(IPacket.readUUID(byteBuffer));
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {
        IPacket.writeUUID(byteBuffer, this.uuid);
    }

    @Override
    public @NotNull PacketIdentifier getPacketIdentifier() {
        return ID;
    }
}
