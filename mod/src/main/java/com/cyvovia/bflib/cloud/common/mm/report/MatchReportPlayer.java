package com.cyvovia.bflib.cloud.common.mm.report;

import com.cyvovia.bflib.cloud.packet.IPacket;

import io.netty.buffer.ByteBuf;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectList;

import java.io.IOException;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One player's standing in a match report: their team, result, placement, and stats. Stats beyond
 * kills, deaths, assists and score are kept by name in {@code extraStats}.
 */
public record MatchReportPlayer(@NotNull UUID uuid, @Nullable String team, @NotNull MatchResult result, int placement,
                                int kills, int deaths, int assists, int score, @NotNull Object2IntMap<String> extraStats) {

    /**
     * Reads a report player from the packet.
     *
     * @param byteBuffer the buffer to read and decode.
     * @throws IOException if an I/O error occurs.
     */
    public MatchReportPlayer(@NotNull final ByteBuf byteBuffer) throws IOException {
        // Java evaluates these arguments left to right, so the read order is the parameter order.
        // It must mirror write() field for field, because the encoding has no tags or version to
        // realign on.
        this(IPacket.readUUID(byteBuffer), IPacket.readOptionalString(byteBuffer),
                IPacket.readEnum(byteBuffer, MatchResult.class), byteBuffer.readInt(), byteBuffer.readInt(),
                byteBuffer.readInt(), byteBuffer.readInt(), byteBuffer.readInt(), readExtraStats(byteBuffer));
    }

    /**
     * Appends the report player to the packet.
     *
     * @param byteBuffer the buffer to write data to.
     * @throws IOException if an I/O error occurs.
     */
    public void write(@NotNull final ByteBuf byteBuffer) throws IOException {
        // Any change to this order or to a field's width must be made in the reading constructor
        // too, or every later field is misread.
        IPacket.writeUUID(byteBuffer, this.uuid);
        IPacket.writeOptionalString(byteBuffer, this.team);
        IPacket.writeEnum(byteBuffer, this.result);
        byteBuffer.writeInt(this.placement);
        byteBuffer.writeInt(this.kills);
        byteBuffer.writeInt(this.deaths);
        byteBuffer.writeInt(this.assists);
        byteBuffer.writeInt(this.score);
        writeExtraStats(byteBuffer, this.extraStats);
    }

    /**
     * Writes a list of report players.
     *
     * @param byteBuffer the buffer to write to.
     * @param players the report players to append.
     * @throws IOException if an I/O error occurs.
     */
    public static void writeList(@NotNull ByteBuf byteBuffer, @NotNull ObjectList<MatchReportPlayer> players) throws IOException {
        // The count is written as an int, and readList reads it back with IPacket.readSize, so the
        // two encodings must stay compatible.
        byteBuffer.writeInt(players.size());
        for (MatchReportPlayer player : players) {
            player.write(byteBuffer);
        }
    }

    /**
     * Reads a list of report players.
     *
     * @param byteBuffer the buffer to read data from.
     * @return a list of report players.
     * @throws IOException if an I/O error occurs.
     */
    @NotNull
    public static ObjectList<MatchReportPlayer> readList(@NotNull ByteBuf byteBuffer) throws IOException {
        int size = IPacket.readSize(byteBuffer);
        // The capacity is only a hint: the loop still reads exactly size entries.
        ObjectList<MatchReportPlayer> players = new ObjectArrayList<>(IPacket.presize(size));
        for (int i = 0; i < size; i++) {
            players.add(new MatchReportPlayer(byteBuffer));
        }

        return players;
    }

    private static void writeExtraStats(@NotNull final ByteBuf byteBuffer, @NotNull final Object2IntMap<String> extraStats) {
        // Entries follow the map's iteration order, which a hash map does not fix, so readers must
        // not rely on entry order.
        byteBuffer.writeInt(extraStats.size());
        for (Object2IntMap.Entry<String> entry : extraStats.object2IntEntrySet()) {
            IPacket.writeString(byteBuffer, entry.getKey());
            byteBuffer.writeInt(entry.getIntValue());
        }
    }

    @NotNull
    private static Object2IntMap<String> readExtraStats(@NotNull final ByteBuf byteBuffer) {
        int size = IPacket.readSize(byteBuffer);
        // A repeated key overwrites the earlier value through put, so the resulting map can hold
        // fewer than size entries.
        Object2IntMap<String> extraStats = new Object2IntOpenHashMap<>(size);
        for (int i = 0; i < size; i++) {
            // The key is read before its value, matching the order in writeExtraStats.
            String key = IPacket.readString(byteBuffer);
            extraStats.put(key, byteBuffer.readInt());
        }

        return extraStats;
    }
}
