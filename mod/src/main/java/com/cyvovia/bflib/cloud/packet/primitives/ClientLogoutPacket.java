package com.cyvovia.bflib.cloud.packet.primitives;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import org.jetbrains.annotations.NotNull;

/**
 * A packet sent by the client which tells the cloud that we are logging out and disconnecting.
 */
public class ClientLogoutPacket implements IPacket {
    @NotNull public static final PacketIdentifier ID = new PacketIdentifier("ClientLogoutPacket");

    public ClientLogoutPacket() {
    }

    /**
     * The body is empty, so nothing is read or written and the identifier alone signals the
     * logout.
     */
    public ClientLogoutPacket(@NotNull ByteBuf byteBuffer) {
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) {
    }

    @Override
    public @NotNull PacketIdentifier getPacketIdentifier() {
        return ID;
    }
}
