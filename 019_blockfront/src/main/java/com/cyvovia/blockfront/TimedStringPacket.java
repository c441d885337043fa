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
 * Send-only packet. The constructor takes (str1, i, timeUnit, str2), but the wire order differs
 * from that.
 */
public final class TimedStringPacket extends PacketCustomPayload {
    private final String   str1;
    private final String   str2;
    private final int      i;
    private final TimeUnit timeUnit;

    public TimedStringPacket(final String str1, final int i, final TimeUnit timeUnit, final String str2) {
        this.str1       = str1;
        this.str2       = str2;
        this.i          = i;
        this.timeUnit   = timeUnit;
    }

    @Override
    public void writePacketToStream(@Nonnull final DataOutputStream outputStream) throws IOException {
        // Wire order is str1, str2, i, then the unit byte.
        outputStream.writeUTF(this.str1);
        outputStream.writeUTF(this.str2);
        outputStream.writeInt(this.i);
        // The unit goes out as its ordinal in one byte, so both sides must share the TimeUnit
        // order. For example, SECONDS is sent as 3. A null timeUnit throws here.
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
