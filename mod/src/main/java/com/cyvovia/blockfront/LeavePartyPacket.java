/*
 * A cloud-channel packet with no payload: it writes nothing, reads nothing and does nothing when
 * processed, so receiving the packet type is the whole signal.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.ChannelType;
import com.cyvovia.bflib.cloud.connection.ConnectionHandler;
import com.cyvovia.bflib.cloud.packet.PacketCustomPayload;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.annotation.Nonnull;

public final class LeavePartyPacket extends PacketCustomPayload {
    public LeavePartyPacket() {
        super();
    }

    /**
     * The body is empty, so the receiving read must consume zero bytes to keep the stream aligned.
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
