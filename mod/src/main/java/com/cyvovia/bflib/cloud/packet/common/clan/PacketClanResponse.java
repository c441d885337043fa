/*
 * Carries a clan UUID and a boolean answer, encoded in that order: writePacketToBuffer writes the
 * UUID and then the boolean, and the ByteBuf constructor reads them back in the same sequence.
 */
package com.cyvovia.bflib.cloud.packet.common.clan;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public record PacketClanResponse(@NotNull UUID clan, boolean response) implements IPacket {

    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketClanInviteResponse");

    public PacketClanResponse(@NotNull ByteBuf byteBuffer) throws IOException {
        // Java evaluates constructor arguments left to right, so the UUID is read before the
        // boolean, matching the write order; swapping the two reads would misinterpret the bytes.
        this(IPacket.readUUID(byteBuffer), IPacket.readBoolean(byteBuffer));
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {

        IPacket.writeUUID(byteBuffer, this.clan);
        IPacket.writeBoolean(byteBuffer, this.response);
    }

    @Override
    public @NotNull PacketIdentifier getPacketIdentifier() {

        return ID;
    }
}
