/*
 * Carries no payload. Receiving it opens the main menu by replacing the client's current screen
 * with a new MainMenuScreen.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.ChannelType;
import com.cyvovia.bflib.cloud.connection.ConnectionHandler;
import com.cyvovia.bflib.cloud.packet.PacketCustomPayload;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;

public final class OpenMenuPacket extends PacketCustomPayload {
    public OpenMenuPacket() {
        super();
    }

    @Override
    public void writePacketToStream(@Nonnull DataOutputStream dos) throws IOException {

    }

    @Override
    public void readPacketFromStream(@Nonnull DataInputStream dis) {

    }

    @Override
    public void processPacketOnMainThread(@Nonnull ChannelType channelType, @Nonnull ConnectionHandler connectionHandler) {
        // Each delivery builds a new MainMenuScreen instance, and setScreen swaps it in for
        // whatever screen is showing.
        Minecraft.getInstance().setScreen(new MainMenuScreen());
    }
}
