/*
 * Carries a lobby UUID, an int accepted count and a MatchReadyState. writePacketToBuffer emits
 * them in that order and the buffer constructor reads them back in the same order, with the enum
 * handled by IPacket.readEnum and writeEnum.
 */
package com.cyvovia.bflib.cloud.packet.common.mm;

import com.cyvovia.bflib.cloud.common.mm.MatchReadyState;
import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public record PacketMMMatchReadyUpdate(@NotNull UUID lobby, int accepted, @NotNull MatchReadyState state) implements IPacket {

    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketMMMatchReadyUpdate");

    public PacketMMMatchReadyUpdate(@NotNull ByteBuf byteBuffer) throws IOException {
        // readEnum is given MatchReadyState.class to select the enum type to decode, so sender and
        // receiver must agree on that enum's definition; the int between the UUID and the enum
        // takes exactly four bytes.
        this(IPacket.readUUID(byteBuffer), byteBuffer.readInt(), IPacket.readEnum(byteBuffer, MatchReadyState.class));
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {
        IPacket.writeUUID(byteBuffer, this.lobby);
        byteBuffer.writeInt(this.accepted);
        IPacket.writeEnum(byteBuffer, this.state);
    }

    @Override
    @NotNull
    public PacketIdentifier getPacketIdentifier() {
        return ID;
    }
}
