/*
 * Cloud packet that encodes a target string, a reason string and a duration with its time unit for
 * sending. Nothing is decoded or processed when it arrives.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.ChannelType;
import com.cyvovia.bflib.cloud.connection.ConnectionHandler;
import com.cyvovia.bflib.cloud.packet.PacketCustomPayload;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

/**
 * Send-only packet. The constructor takes (target, duration, timeUnit, reason), but the wire
 * order differs from that.
 */
public final class TimedStringPacket extends PacketCustomPayload {
    private final String   target;
    private final String   reason;
    private final int      duration;
    private final TimeUnit timeUnit;

    public TimedStringPacket(final String target, final int duration, final TimeUnit timeUnit, final String reason) {
        this.target     = target;
        this.reason     = reason;
        this.duration   = duration;
        this.timeUnit   = timeUnit;
    }

    @Override
    public void writePacketToStream(@Nonnull final DataOutputStream outputStream) throws IOException {
        // Wire order is target, reason, duration, then the unit byte.
        outputStream.writeUTF(this.target);
        outputStream.writeUTF(this.reason);
        // The duration is a signed 4-byte int with no range check, so zero or negative values are
        // sent as given.
        outputStream.writeInt(this.duration);
        // The unit is sent as its ordinal in one byte, so the receiver must use the same TimeUnit
        // order to map it back. For example, MINUTES has ordinal 4 and is written as the byte 4.
        outputStream.writeByte(this.timeUnit.ordinal());
    }

    @Override
    public void readPacketFromStream(@Nonnull final DataInputStream inputStream) {
        // ignore
    }

    @Override
    public void processPacketOnMainThread(@Nonnull final ChannelType channelType, @Nonnull final ConnectionHandler connectionHandler) {
        // ignore
    }
}
