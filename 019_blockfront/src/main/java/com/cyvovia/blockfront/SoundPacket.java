/*
 * Reads a sound name from the stream and, on the main thread, plays the matching ModSounds entry
 * through the client.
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
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvent;

/**
 * Plays a sound, looked up by its name, on the client.
 */
public final class SoundPacket extends PacketCustomPayload {

    private String soundName;

    @Override
    public void writePacketToStream(@Nonnull DataOutputStream dataOutputStream) {
    }

    @Override
    public void readPacketFromStream(@Nonnull DataInputStream dataInputStream) throws IOException {
        // Reads one length-prefixed modified UTF-8 string. A stream that ends early throws
        // EOFException.
        this.soundName = dataInputStream.readUTF();
    }

    @Override
    public void processPacketOnMainThread(@Nonnull ChannelType channelType, @Nonnull ConnectionHandler connectionHandler) {
        Minecraft minecraft = Minecraft.m_91087_();

        SoundEvent event = ModSounds.findSound(this.soundName);

        // When findSound does not know the name it returns null, and then nothing plays and no
        // error is raised.
        if (event != null) {
            // Both float arguments passed with the event are 1.
            minecraft.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(event, 1F, 1.0F));
        }
    }
}
