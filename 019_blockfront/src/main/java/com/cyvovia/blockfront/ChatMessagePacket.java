package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.ChannelType;
import com.cyvovia.bflib.cloud.connection.ConnectionHandler;
import com.cyvovia.bflib.cloud.packet.PacketCustomPayload;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;

/**
 * Chat message received from the cloud connection, shown to the local player along with a sound.
 */
public final class ChatMessagePacket extends PacketCustomPayload {

    private Component message;

    /**
     * Nothing is written, and message is filled only by readPacketFromStream.
     */
    @Override
    public void writePacketToStream(@Nonnull DataOutputStream dataOutputStream) {
    }

    @Override
    public void readPacketFromStream(@Nonnull DataInputStream dataInputStream) throws IOException {
        // The body is one UTF string holding component text, which m_130701_ parses.
        this.message = Component.Serializer.m_130701_(dataInputStream.readUTF());
    }

    @Override
    public void processPacketOnMainThread(@Nonnull ChannelType channelType, @Nonnull ConnectionHandler connectionHandler) {
        // The packet is dropped without a message when the message, the local player or the client
        // game is missing.
        if (this.message == null) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();

        LocalPlayer player = minecraft.f_91074_;
        CloudClientManager clientManager = CloudClientManager.getInstance();

        if (player == null || clientManager.getClientGame() == null) {
            return;
        }

        player.m_213846_(this.message);

        // The sound plays only after the message has been shown.
        minecraft.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(ModSounds.GUI_DISCORD_REMINDER.get(), 1F, 1F));
    }
}
