/*
 * A packet that carries an IntList of results. writePacketToBuffer sends the list with
 * IPacket.writeIntList, and the ByteBuf constructor rebuilds it with the matching
 * IPacket.readIntList.
 */
package com.cyvovia.bflib.cloud.packet.common.inventory;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import it.unimi.dsi.fastutil.ints.IntList;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public record PacketInventoryCaseResults(@NotNull IntList results) implements IPacket {

    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketInventoryCaseResults");

    /**
     * This constructor declares no IOException, unlike the write side, so readIntList cannot throw
     * a checked exception and any read failure must surface as an unchecked one.
     */
    public PacketInventoryCaseResults(@NotNull ByteBuf byteBuffer) {
        this(IPacket.readIntList(byteBuffer));
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {
        IPacket.writeIntList(byteBuffer, this.results);
    }

    @Override
    public @NotNull PacketIdentifier getPacketIdentifier() {
        return ID;
    }
}
