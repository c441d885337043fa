/*
 * Carries a map from player UUID to a pair of PlayerDataContext and raw bytes.
 * readDataSetWithContext rebuilds the map from an int count followed by that many UUID, context
 * and byte array entries. writeDataSetWithContext writes the same layout from the map.
 */
package com.cyvovia.bflib.cloud.packet.common.requests;

import com.cyvovia.bflib.cloud.common.player.PlayerDataContext;
import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import it.unimi.dsi.fastutil.Pair;
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public record PacketRequestedPlayerDataSet(@NotNull Map<UUID, Pair<PlayerDataContext, byte[]>> dataSet) implements IPacket {

    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketRequestedPlayerDataSet");

    public PacketRequestedPlayerDataSet(@NotNull ByteBuf byteBuffer) throws IOException {
        this(readDataSetWithContext(byteBuffer));
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {
        writeDataSetWithContext(byteBuffer, this.dataSet);
    }

    private static @NotNull Map<UUID, Pair<PlayerDataContext, byte[]>> readDataSetWithContext(@NotNull ByteBuf byteBuffer) throws IOException {
        int size = byteBuffer.readInt();
        // A negative count, or one larger than the bytes left, is rejected before the map is
        // allocated, so a corrupt count cannot set the map's size. With 10 readable bytes, a count
        // of 50 throws.
        if (size < 0 || size > byteBuffer.readableBytes()) {
            throw new IOException("Invalid player data set size: " + size);
        }
        var dataSet = new Object2ObjectOpenHashMap<UUID, Pair<PlayerDataContext, byte[]>>(size);
        for (int i = 0; i < size; i++) {
            UUID uuid = IPacket.readUUID(byteBuffer);
            PlayerDataContext context = IPacket.readPlayerDataContext(byteBuffer);
            byte[] data = IPacket.readByteArray(byteBuffer);
            // put replaces any earlier entry, so if the same UUID appears twice, the later context
            // and bytes are kept.
            dataSet.put(uuid, Pair.of(context, data));
        }
        return dataSet;
    }

    private static void writeDataSetWithContext(@NotNull ByteBuf byteBuffer, @NotNull Map<UUID, Pair<PlayerDataContext, byte[]>> dataSet) throws IOException {
        byteBuffer.writeInt(dataSet.size());
        // Entries go out in the map's iteration order. The reader keys the map by UUID, so this
        // order carries no meaning.
        for (var entry : dataSet.entrySet()) {
            var pair = entry.getValue();
            IPacket.writeUUID(byteBuffer, entry.getKey());
            IPacket.writePlayerDataContext(byteBuffer, pair.left());
            IPacket.writeByteArray(byteBuffer, pair.right());
        }
    }

    @Override
    public @NotNull PacketIdentifier getPacketIdentifier() {
        return ID;
    }

    public @NotNull Map<UUID, Pair<PlayerDataContext, byte[]>> dataSet() {
        return this.dataSet;
    }
}
