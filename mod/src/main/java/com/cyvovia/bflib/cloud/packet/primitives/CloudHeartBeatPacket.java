package com.cyvovia.bflib.cloud.packet.primitives;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import org.jetbrains.annotations.NotNull;

/**
 * A heartbeat check sent by the cloud, answered with a {@link ClientHeartBeatPacket}. It carries no data.
 */
public class CloudHeartBeatPacket implements IPacket {
    @NotNull public static final PacketIdentifier ID = new PacketIdentifier("CloudHeartBeatPacket");

    public CloudHeartBeatPacket() {
    }

    /**
     * No bytes are consumed from the buffer, matching the empty writePacketToBuffer. Any body
     * added later must be read here and written there together.
     */
    public CloudHeartBeatPacket(@NotNull ByteBuf byteBuffer) {
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) {
    }

    @Override
    public @NotNull PacketIdentifier getPacketIdentifier() {
        return ID;
    }
}
