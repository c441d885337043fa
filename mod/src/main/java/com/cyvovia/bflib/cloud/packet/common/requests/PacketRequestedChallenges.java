/*
 * Carries a list of Challenge objects as a packet. The buffer constructor decodes the list through
 * an IPacket helper, and writePacketToBuffer encodes it with the matching helper, so the wire form
 * is whatever those two helpers agree on.
 */
package com.cyvovia.bflib.cloud.packet.common.requests;

import com.cyvovia.bflib.cloud.common.player.challenge.Challenge;
import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import it.unimi.dsi.fastutil.objects.ObjectList;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public record PacketRequestedChallenges(@NotNull ObjectList<Challenge> challenges) implements IPacket {

    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketRequestedChallenges");

    public PacketRequestedChallenges(@NotNull ByteBuf byteBuffer) throws IOException {
        this(IPacket.readChallengeList(byteBuffer));
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {
        IPacket.writeChallengeList(byteBuffer, this.challenges);
    }

    @Override
    public @NotNull PacketIdentifier getPacketIdentifier() {
        return ID;
    }
    
    public @NotNull ObjectList<Challenge> challenges() {
        return this.challenges;
    }
}
