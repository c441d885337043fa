/*
 * Carries no payload. Handling it calls MainMenuScreen.setEnabled(false), a static switch on the
 * menu screen class rather than on any one screen instance.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.ChannelType;
import com.cyvovia.bflib.cloud.connection.ConnectionHandler;
import com.cyvovia.bflib.cloud.packet.PacketCustomPayload;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.annotation.Nonnull;

public final class ResetSettingsPacket extends PacketCustomPayload {
    public ResetSettingsPacket() {
        super();
    }

    /**
     * Nothing is written, so the packet type alone tells the receiver to act.
     */
    @Override
    public void writePacketToStream(@Nonnull DataOutputStream dos) throws IOException {
    }

    @Override
    public void readPacketFromStream(@Nonnull DataInputStream dis) {

    }

    @Override
    public void processPacketOnMainThread(@Nonnull ChannelType channelType, @Nonnull ConnectionHandler connectionHandler) {
        MainMenuScreen.setEnabled(false);
    }
}
