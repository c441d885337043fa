/*
 * Encodes one timeline event behind a presence byte, so absent parts take no bytes on the wire.
 * write builds the byte from the nullable fields that are set and from hasPos and hasTarget, then
 * emits only those parts. read tests the same bits in the same order. Coordinates behind a cleared
 * bit are not written and come back as zero, so a record with hasPos false and a non-zero x loses
 * x on the round trip.
 */
package com.cyvovia.bflib.cloud.common.mm.report.telemetry;

import com.cyvovia.bflib.cloud.packet.IPacket;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One timeline event. Optional parts are flagged in a presence byte on the wire.
 */
public record MatchTelemetryEvent(
        @NotNull MatchTelemetryEventType type,
        int second,
        @Nullable UUID actor,
        @Nullable UUID target,
        @Nullable String item,
        boolean hasPos,
        int x,
        int y,
        int z,
        boolean hasTarget,
        int tx,
        int ty,
        int tz,
        int a,
        int b,
        int flags) {

    /**
     * Bit masks for the flags field. Each one is a distinct power of two, so several can be OR-ed
     * together; for example, FLAG_HEADSHOT | FLAG_LONG_SHOT gives 1 + 128 = 129.
     */
    public static final int FLAG_HEADSHOT = 1;
    public static final int FLAG_WALLBANG = 1 << 1;
    public static final int FLAG_NOSCOPE = 1 << 2;
    public static final int FLAG_COLLATERAL = 1 << 3;
    public static final int FLAG_MELEE = 1 << 4;
    public static final int FLAG_FIRE = 1 << 5;
    public static final int FLAG_EXPLOSION = 1 << 6;
    public static final int FLAG_LONG_SHOT = 1 << 7;
    public static final int FLAG_DEFEND = 1 << 8;
    public static final int FLAG_ATTACK = 1 << 9;
    public static final int FLAG_KILLER_ON_OBJECTIVE = 1 << 10;
    public static final int FLAG_NEAR_OBJECTIVE = 1 << 11;
    public static final int FLAG_SPAWN_KILL = 1 << 12;
    public static final int FLAG_VICTIM_ON_OBJECTIVE = 1 << 13;

    /** Separate flag set; shares its bit value with {@link #FLAG_HEADSHOT}. */
    public static final int FLAG_BY_BOT = 1;
    /** Separate flag set; shares its bit value with {@link #FLAG_WALLBANG}. */
    public static final int FLAG_SUICIDE = 1 << 1;

    /**
     * Presence bits, private to the wire format. Only the low five bits are used, so the mask fits
     * in the single byte that write emits.
     */
    private static final int HAS_ACTOR = 1;
    private static final int HAS_TARGET = 1 << 1;
    private static final int HAS_ITEM = 1 << 2;
    private static final int HAS_POS = 1 << 3;
    private static final int HAS_TARGET_POS = 1 << 4;

    public static @NotNull MatchTelemetryEvent read(@NotNull ByteBuf buf) throws IOException {
        var type = IPacket.readEnum(buf, MatchTelemetryEventType.class);
        var second = buf.readInt();
        // readByte is signed, but the masks test only bits 0 to 4, so sign extension cannot change
        // any of the tests below.
        int presence = buf.readByte();

        var actor = (presence & HAS_ACTOR) != 0 ? IPacket.readUUID(buf) : null;
        var target = (presence & HAS_TARGET) != 0 ? IPacket.readUUID(buf) : null;
        var item = (presence & HAS_ITEM) != 0 ? IPacket.readString(buf) : null;

        var hasPos = (presence & HAS_POS) != 0;
        var x = hasPos ? buf.readInt() : 0;
        var y = hasPos ? buf.readInt() : 0;
        var z = hasPos ? buf.readInt() : 0;

        // hasTarget marks the target position, not the target UUID. The UUID has its own bit and
        // can be present without coordinates.
        var hasTarget = (presence & HAS_TARGET_POS) != 0;
        var tx = hasTarget ? buf.readInt() : 0;
        var ty = hasTarget ? buf.readInt() : 0;
        var tz = hasTarget ? buf.readInt() : 0;

        // The three trailing ints are read inline as constructor arguments, and left-to-right
        // evaluation keeps them in the a, b, flags order that write uses.
        return new MatchTelemetryEvent(type, second, actor, target, item,
                hasPos, x, y, z,
                hasTarget, tx, ty, tz,
                buf.readInt(), buf.readInt(), buf.readInt());
    }

    public void write(@NotNull ByteBuf buf) throws IOException {
        IPacket.writeEnum(buf, this.type);
        buf.writeInt(this.second);

        // Example: an event with an actor and a position but no target or item gives 1 | 8 = 9.
        // The wire then holds the enum, the second, byte 9, one UUID, x, y and z, and the three
        // trailing ints.
        var presence = 0;
        if (this.actor != null) presence |= HAS_ACTOR;
        if (this.target != null) presence |= HAS_TARGET;
        if (this.item != null) presence |= HAS_ITEM;
        if (this.hasPos) presence |= HAS_POS;
        if (this.hasTarget) presence |= HAS_TARGET_POS;
        buf.writeByte(presence);

        // Optional parts must follow the order read uses: actor, target, item, position, target
        // position.
        if (this.actor != null) IPacket.writeUUID(buf, this.actor);
        if (this.target != null) IPacket.writeUUID(buf, this.target);
        if (this.item != null) IPacket.writeString(buf, this.item);

        if (this.hasPos) {
            buf.writeInt(this.x);
            buf.writeInt(this.y);
            buf.writeInt(this.z);
        }
        if (this.hasTarget) {
            buf.writeInt(this.tx);
            buf.writeInt(this.ty);
            buf.writeInt(this.tz);
        }

        // a, b and flags are always written, whatever the presence bits say.
        buf.writeInt(this.a);
        buf.writeInt(this.b);
        buf.writeInt(this.flags);
    }
}
