package com.cyvovia.bflib.cloud.packet.common.party;

import com.cyvovia.bflib.cloud.common.mm.SearchGame;
import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Sent by the party host to change the party's settings: its size (the most players it takes) and the game
 * it searches for.
 */
public record PacketPartyEditSettings(int size, @NotNull SearchGame game) implements IPacket {

    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketPartyEditSettings");

    public PacketPartyEditSettings(@NotNull ByteBuf byteBuffer) throws IOException {
        this(byteBuffer.readInt(), IPacket.readEnum(byteBuffer, SearchGame.class));
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {
        byteBuffer.writeInt(this.size);
        IPacket.writeEnum(byteBuffer, this.game);
    }

    @Override
    public @NotNull PacketIdentifier getPacketIdentifier() {
        return ID;
    }
}
