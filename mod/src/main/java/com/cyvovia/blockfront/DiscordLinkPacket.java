/*
 * Carries a link string from the cloud connection and, on the main thread, copies it to the
 * clipboard and opens a popup whose message embeds the "#verify" and "/verify" hints. The visible
 * effect happens only while a BaseMenuScreen is open. show() can also be called directly on an
 * instance built with a link, without any stream. Writing sends nothing.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.ChannelType;
import com.cyvovia.bflib.cloud.common.PopupType;
import com.cyvovia.bflib.cloud.connection.ConnectionHandler;
import com.cyvovia.bflib.cloud.packet.PacketCustomPayload;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.annotation.Nonnull;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class DiscordLinkPacket extends PacketCustomPayload {

    private static final Component hashVerifyHint = Component.literal("#verify")
            .withStyle(CloudTextStyles.STYLE_PRIMARY);
    private static final Component slashVerifyHint = Component.literal("/verify")
            .withStyle(CloudTextStyles.STYLE_PRIMARY);
    private static final Component discordTitle = Component.translatable("bf.cloud.popup.discord.title");
    /**
     * Both hints are passed as arguments to the translation key, so the translated text decides
     * where they appear. All four components are built once and shared by every instance.
     */
    private static final Component discordMessage = Component
            .translatable("bf.cloud.popup.discord.message",
                    new Object[] { hashVerifyHint, slashVerifyHint })
            .withStyle(ChatFormatting.WHITE);

    private String link;

    public DiscordLinkPacket() {
    }

    public DiscordLinkPacket(@Nonnull String link) {
        this.link = link;
    }

    @Override
    public void writePacketToStream(@Nonnull DataOutputStream dataOutputStream) throws IOException {

    }

    @Override
    public void readPacketFromStream(@Nonnull DataInputStream dataInputStream) throws IOException {
        this.link = dataInputStream.readUTF();
    }

    @Override
    public void processPacketOnMainThread(@Nonnull ChannelType channelType,
            @Nonnull ConnectionHandler connectionHandler) {
        this.show();
    }

    /** Copies the link and shows the linking popup (the built protocol brings the link as PacketDiscordLinkResponse). */
    public void show() {
        final Minecraft minecraft = Minecraft.getInstance();
        // Outside a BaseMenuScreen the packet has no effect: neither the clipboard nor the popup
        // changes.
        if (!(minecraft.screen instanceof BaseMenuScreen))
            return;

        minecraft.keyboardHandler.setClipboard(this.link);
        ClientContext.showPopup(discordTitle, discordMessage, PopupType.DISCORD_LINK);

    }
}
