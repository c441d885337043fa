/*
 * Receives a chat component and, on the main thread, shows it to the local player as a system
 * message followed by a UI sound. Nothing is shown unless a message was parsed, a local player
 * exists and ClientModManager reports a game.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.ChannelType;
import com.cyvovia.bflib.cloud.connection.ConnectionHandler;
import com.cyvovia.bflib.cloud.packet.PacketCustomPayload;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.annotation.Nonnull;

import net.minecraft.core.RegistryAccess;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;

public final class ChatMessagePacket extends PacketCustomPayload {

    private Component message;

    /**
     * Leaves message null until readPacketFromStream fills it, so processing a packet that was
     * never read does nothing.
     */
    public ChatMessagePacket() {
    }

    /** A chat message the built cloud link carries (PacketChatMessageFromCloud). */
    public ChatMessagePacket(@Nonnull Component message) {
        this.message = message;
    }

    @Override
    public void writePacketToStream(@Nonnull DataOutputStream dataOutputStream) {
    }

    @Override
    public void readPacketFromStream(@Nonnull DataInputStream dataInputStream) throws IOException {
        // The body is one UTF string holding component text, which fromJson parses.
        this.message = Component.Serializer.fromJson(dataInputStream.readUTF(), RegistryAccess.EMPTY);
    }

    @Override
    public void processPacketOnMainThread(@Nonnull ChannelType channelType, @Nonnull ConnectionHandler connectionHandler) {
        // Guards against a packet that was built empty or whose text parsed to null.
        if (this.message == null) {
            return;
        }
        Minecraft minecraft = Minecraft.getInstance();

        LocalPlayer player = minecraft.player;
        ClientModManager clientManager = ClientModManager.getInstance();

        // With no player or no running game, the message is dropped rather than queued, and no
        // sound plays.
        if (player == null || clientManager.getGame() == null) {
            return;
        }

        player.sendSystemMessage(this.message);

        // The UI sound from ModSounds plays only after the message is sent, with both float
        // arguments at 1.
        minecraft.getSoundManager().play(SimpleSoundInstance.forUI(ModSounds.GUI_DISCORD_REMINDER.get(), 1F, 1F));
    }
}
