/*
 * Carries one SkillRank across the network as a single byte holding its ordinal. The buffer
 * constructor decodes it through readRank, and writePacketToBuffer encodes it, so both ends must
 * share the same SkillRank constant order.
 */
package com.cyvovia.bflib.cloud.packet.common;

import com.cyvovia.bflib.cloud.common.player.SkillRank;
import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import org.jetbrains.annotations.NotNull;

public record PacketTriggerNewSkillRank(@NotNull SkillRank rank) implements IPacket {

    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketTriggerNewSkillRank");

    public PacketTriggerNewSkillRank(@NotNull ByteBuf byteBuffer) {
        this(readRank(byteBuffer));
    }

    // Out-of-range ordinals are clamped to the nearest valid rank
    @NotNull
    private static SkillRank readRank(@NotNull ByteBuf byteBuffer) {
        SkillRank[] ranks = SkillRank.values();
        // readByte returns a signed value from -128 to 127, so an ordinal round-trips exactly only
        // while SkillRank has at most 128 constants; for example, a byte of -3 yields ranks[0].
        return ranks[Math.clamp(byteBuffer.readByte(), 0, ranks.length - 1)];
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) {
        byteBuffer.writeByte(this.rank.ordinal());
    }

    @Override
    @NotNull
    public PacketIdentifier getPacketIdentifier() {
        return ID;
    }
}
