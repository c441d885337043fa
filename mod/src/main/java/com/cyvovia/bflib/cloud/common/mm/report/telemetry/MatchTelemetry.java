/*
 * Serialises one match report to and from a Netty ByteBuf: a mod version string, a string-to-int
 * stat map, lists of player, weapon and event records, then an optional movement blob. The buffer
 * constructor reads fields in the same order write emits them. It relies on Java evaluating
 * constructor arguments left to right, so a new field must go at the same position in both. Player
 * records reuse writeStats and readStats for their own stat maps.
 */
package com.cyvovia.bflib.cloud.common.mm.report.telemetry;

import com.cyvovia.bflib.cloud.packet.IPacket;

import io.netty.buffer.ByteBuf;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectList;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Match telemetry payload: overall stats, per-player and per-weapon slices, timeline events and an optional
 * encoded movement grid.
 */
public record MatchTelemetry(
        @NotNull String modVersion,
        @NotNull Object2IntMap<String> stats,
        @NotNull ObjectList<MatchTelemetryPlayer> players,
        @NotNull ObjectList<MatchTelemetryWeapon> weapons,
        @NotNull ObjectList<MatchTelemetryEvent> events,
        byte @Nullable [] movement) {

    /**
     * Each argument consumes its part of the buffer before the next one starts, and a false flag
     * in the last slot leaves movement null.
     */
    public MatchTelemetry(@NotNull ByteBuf buf) throws IOException {
        this(IPacket.readString(buf), readStats(buf),
                IPacket.readList(buf, MatchTelemetryPlayer::new),
                IPacket.readList(buf, MatchTelemetryWeapon::new),
                IPacket.readList(buf, MatchTelemetryEvent::read),
                IPacket.readBoolean(buf) ? IPacket.readByteArray(buf) : null);
    }

    public void write(@NotNull ByteBuf buf) throws IOException {
        IPacket.writeString(buf, this.modVersion);
        writeStats(buf, this.stats);
        IPacket.writeCollection(buf, this.players, (b, player) -> player.write(b));
        IPacket.writeCollection(buf, this.weapons, (b, weapon) -> weapon.write(b));
        IPacket.writeCollection(buf, this.events, (b, event) -> event.write(b));
        // A boolean goes before the blob so that null survives the round trip; the reader checks
        // this boolean before it reads any bytes.
        IPacket.writeBoolean(buf, this.movement != null);
        if (this.movement != null) IPacket.writeByteArray(buf, this.movement);
    }

    /**
     * Writes the entry count as an int, then each key followed by its int value, in whatever order
     * the map iterates.
     */
    public static void writeStats(@NotNull ByteBuf buf, @NotNull Object2IntMap<String> stats) {
        buf.writeInt(stats.size());
        for (var entry : stats.object2IntEntrySet()) {
            IPacket.writeString(buf, entry.getKey());
            buf.writeInt(entry.getIntValue());
        }
    }

    public static @NotNull Object2IntMap<String> readStats(@NotNull ByteBuf buf) {
        var count = IPacket.readSize(buf);
        var stats = new Object2IntOpenHashMap<String>(IPacket.presize(count));
        for (int i = 0; i < count; i++) {
            var key = IPacket.readString(buf);
            // A repeated key overwrites the earlier entry, so the map can end up with fewer
            // entries than count.
            stats.put(key, buf.readInt());
        }
        return stats;
    }
}
