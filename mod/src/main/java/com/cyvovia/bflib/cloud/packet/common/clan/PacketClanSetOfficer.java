/*
 * Carries a member UUID and a boolean officer flag. writePacketToBuffer writes the UUID and then
 * the boolean, and the buffer constructor reads them back in that same order.
 */
package com.cyvovia.bflib.cloud.packet.common.clan;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public record PacketClanSetOfficer(@NotNull UUID member, boolean officer) implements IPacket {

    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketClanSetOfficer");

    public PacketClanSetOfficer(@NotNull ByteBuf byteBuffer) throws IOException {
        // Arguments are evaluated left to right, so the UUID is consumed before the flag;
        // reordering either this line or the writer breaks decoding.
        this(IPacket.readUUID(byteBuffer), IPacket.readBoolean(byteBuffer));
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {
        IPacket.writeUUID(byteBuffer, this.member);
        IPacket.writeBoolean(byteBuffer, this.officer);
    }

    @Override
    @NotNull
    public PacketIdentifier getPacketIdentifier() {
        return ID;
    }
}
