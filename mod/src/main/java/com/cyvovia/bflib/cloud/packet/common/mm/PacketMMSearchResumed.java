/*
 * Carries a SearchGame and a SearchRegion enum. writePacketToBuffer writes them through
 * IPacket.writeEnum, and the buffer constructor reads them back in the same order with
 * IPacket.readEnum.
 */
package com.cyvovia.bflib.cloud.packet.common.mm;

import com.cyvovia.bflib.cloud.common.mm.SearchGame;
import com.cyvovia.bflib.cloud.common.mm.SearchRegion;
import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public record PacketMMSearchResumed(@NotNull SearchGame game, @NotNull SearchRegion region) implements IPacket {

    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketMMSearchResumed");

    public PacketMMSearchResumed(@NotNull ByteBuf byteBuffer) throws IOException {
        // Each readEnum call is given its own enum class, and the game is read before the region;
        // swapping the order on either side would decode the bytes against the wrong enum.
        this(IPacket.readEnum(byteBuffer, SearchGame.class), IPacket.readEnum(byteBuffer, SearchRegion.class));
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {
        IPacket.writeEnum(byteBuffer, this.game);
        IPacket.writeEnum(byteBuffer, this.region);
    }

    @Override
    @NotNull
    public PacketIdentifier getPacketIdentifier() {
        return ID;
    }
}
