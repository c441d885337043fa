/*
 * Serialises one weapon row: the player UUID and the item string, followed by eight ints. The
 * buffer constructor reads the ints by position, so their order in write must match the record's
 * component order exactly.
 */
package com.cyvovia.bflib.cloud.common.mm.report.telemetry;

import com.cyvovia.bflib.cloud.packet.IPacket;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

/**
 * Per-weapon slice of the telemetry, keyed by {@code player} and {@code item}, with a fixed set of
 * integer counters.
 */
public record MatchTelemetryWeapon(
        @NotNull UUID player,
        @NotNull String item,
        int shots,
        int hits,
        int headshots,
        int kills,
        int headshotKills,
        int damageTenths,
        int killDistanceTotal,
        int killDistanceMax) {

    /**
     * The eight ints carry no tags. If write is reordered without a matching change here, values
     * land in the wrong fields and no error is raised.
     */
    public MatchTelemetryWeapon(@NotNull ByteBuf buf) throws IOException {
        this(IPacket.readUUID(buf), IPacket.readString(buf),
                buf.readInt(), buf.readInt(), buf.readInt(), buf.readInt(),
                buf.readInt(), buf.readInt(), buf.readInt(), buf.readInt());
    }

    public void write(@NotNull ByteBuf buf) throws IOException {
        IPacket.writeUUID(buf, this.player);
        IPacket.writeString(buf, this.item);
        buf.writeInt(this.shots);
        buf.writeInt(this.hits);
        buf.writeInt(this.headshots);
        buf.writeInt(this.kills);
        buf.writeInt(this.headshotKills);
        // Written as a plain int like the other counters. No scaling happens here, so any
        // conversion is up to the code that fills or reads the record.
        buf.writeInt(this.damageTenths);
        buf.writeInt(this.killDistanceTotal);
        buf.writeInt(this.killDistanceMax);
    }
}
