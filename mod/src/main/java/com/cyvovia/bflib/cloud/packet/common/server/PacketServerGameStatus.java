/*
 * Packet carrying a list of MatchData entries together with a SearchRegion. The buffer constructor
 * reads the list and then the region, mirroring writePacketToBuffer, so the match list always
 * comes before the enum in the stream.
 */
package com.cyvovia.bflib.cloud.packet.common.server;

import com.cyvovia.bflib.cloud.common.MatchData;
import com.cyvovia.bflib.cloud.common.mm.SearchRegion;
import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import it.unimi.dsi.fastutil.objects.ObjectList;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public record PacketServerGameStatus(@NotNull ObjectList<MatchData> matches, @NotNull SearchRegion region) implements IPacket {
    @NotNull public static final PacketIdentifier ID = new PacketIdentifier("PacketServerGameStatus");

    public PacketServerGameStatus(@NotNull ByteBuf byteBuffer) throws IOException {
        // Java evaluates arguments left to right, so the match list is consumed from the buffer
        // before the region is read.
        this(IPacket.readMatchDataList(byteBuffer), IPacket.readEnum(byteBuffer, SearchRegion.class));
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {
        IPacket.writeMatchDataList(byteBuffer, this.matches);
        IPacket.writeEnum(byteBuffer, this.region);
    }

    @Override
    public @NotNull PacketIdentifier getPacketIdentifier() {
        return ID;
    }
}
