/*
 * Writes and reads one player's entry: the UUID, an optional team, the join and leave seconds, and
 * then a stat map through MatchTelemetry's shared helpers. The buffer constructor must consume the
 * fields in the order that write produces them.
 */
package com.cyvovia.bflib.cloud.common.mm.report.telemetry;

import com.cyvovia.bflib.cloud.packet.IPacket;

import io.netty.buffer.ByteBuf;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.io.IOException;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Per-player slice of the telemetry. {@link #stats()} is keyed by the constants in
 * {@link MatchTelemetryKeys}.
 */
public record MatchTelemetryPlayer(
        @NotNull UUID uuid,
        @Nullable String team,
        int joinSecond,
        int leaveSecond,
        @NotNull Object2IntMap<String> stats) {

    /**
     * Arguments are evaluated left to right, so the two bare ints are read as joinSecond then
     * leaveSecond, matching write.
     */
    public MatchTelemetryPlayer(@NotNull ByteBuf buf) throws IOException {
        this(IPacket.readUUID(buf), IPacket.readOptionalString(buf),
                buf.readInt(), buf.readInt(), MatchTelemetry.readStats(buf));
    }

    public void write(@NotNull ByteBuf buf) throws IOException {
        IPacket.writeUUID(buf, this.uuid);
        // Team is nullable, so both sides use the optional-string helpers instead of the plain
        // string ones.
        IPacket.writeOptionalString(buf, this.team);
        buf.writeInt(this.joinSecond);
        buf.writeInt(this.leaveSecond);
        MatchTelemetry.writeStats(buf, this.stats);
    }
}
