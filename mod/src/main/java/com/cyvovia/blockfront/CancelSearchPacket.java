/*
 * A cloud-channel packet with no payload: it writes no bytes, reads none and does nothing when
 * handled, so its type alone is the message.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.ChannelType;
import com.cyvovia.bflib.cloud.connection.ConnectionHandler;
import com.cyvovia.bflib.cloud.packet.PacketCustomPayload;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.annotation.Nonnull;

public final class CancelSearchPacket extends PacketCustomPayload {
    public CancelSearchPacket() {
        super();
    }

    /**
     * Writing nothing means the matching read must also consume nothing, or the stream would fall
     * out of step.
     */
    @Override
    public void writePacketToStream(@Nonnull DataOutputStream dos) throws IOException {
    }

    @Override
    public void readPacketFromStream(@Nonnull DataInputStream dis) {

    }

    @Override
    public void processPacketOnMainThread(@Nonnull ChannelType channelType, @Nonnull ConnectionHandler connectionHandler) {
    }
}
