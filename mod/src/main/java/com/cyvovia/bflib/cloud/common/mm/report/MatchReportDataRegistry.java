package com.cyvovia.bflib.cloud.common.mm.report;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectMaps;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Reads and writes {@link IMatchReportData} by kind: the identifier hash first, then the data.
 */
public final class MatchReportDataRegistry {

    private static final @NotNull Int2ObjectMap<IPacket.BufferReader<? extends IMatchReportData>> READERS =
        Int2ObjectMaps.synchronize(new Int2ObjectOpenHashMap<>());

    private MatchReportDataRegistry() {
    }

    public static void register(@NotNull PacketIdentifier identifier, @NotNull IPacket.BufferReader<? extends IMatchReportData> reader) {
        if (READERS.putIfAbsent(identifier.hash(), reader) != null) {
            throw new IllegalStateException("Match report data already registered: " + identifier);
        }
    }

    public static void writeMatchReportData(@NotNull IMatchReportData data, @NotNull ByteBuf byteBuffer) throws IOException {
        final int hash = data.getIdentifier().hash();
        if (!READERS.containsKey(hash)) {
            throw new IOException("Unregistered match report data " + data.getIdentifier().identifier());
        }
        byteBuffer.writeInt(hash);
        data.write(byteBuffer);
    }

    public static @NotNull IMatchReportData readMatchReportData(@NotNull ByteBuf byteBuffer) throws IOException {
        final int hash = byteBuffer.readInt();
        final IPacket.BufferReader<? extends IMatchReportData> reader = READERS.get(hash);
        if (reader == null) {
            throw new IOException("Unrecognized match report data hash " + hash);
        }
        return reader.read(byteBuffer);
    }
}
