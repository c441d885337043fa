package com.cyvovia.bflib.cloud.packet.primitives;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import org.jetbrains.annotations.NotNull;

/**
 * A heartbeat sent by the client in reply to a {@link CloudHeartBeatPacket}. It carries no data.
 */
public class ClientHeartBeatPacket implements IPacket {
    @NotNull public static final PacketIdentifier ID = new PacketIdentifier("ClientHeartBeatPacket");

    public ClientHeartBeatPacket() {
    }

    /**
     * The packet has no body, so no bytes are read from the buffer. Keep this in step with the
     * empty writePacketToBuffer.
     */
    public ClientHeartBeatPacket(@NotNull ByteBuf byteBuffer) {
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) {
    }

    @Override
    public @NotNull PacketIdentifier getPacketIdentifier() {
        return ID;
    }
}
