/*
 * A text-entry screen for removing a player from the clan. It takes a username of up to 16
 * characters, and on confirm sends a kick packet with the typed name to the cloud connection
 * before returning to the parent screen.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.packet.common.clan.PacketClanKick;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

public final class ClanKickPrompt extends EntryScreen {
    private static final Component titleComponent = Component.translatable("bf.message.prompt.clan.kick.title");
    private static final Component messageComponent = Component.translatable("bf.message.prompt.clan.kick");

    public ClanKickPrompt(@NotNull Screen previousScreen) {
        // This prompt builds on EntryScreen rather than BaseChatScreen, so it uses setDescription,
        // getInput and returnToParent in place of setMessage, getInputText and closePrompt.
        super(previousScreen, titleComponent);

        this.setMaxLength(16);
        this.setInputType(InputType.MINECRAFT_USERNAME);
        this.setDescription(messageComponent);
    }

    @Override
    public void onConfirm() {
        BlockFrontClient.getCloudConnection().sendPacket(new PacketClanKick(this.getInput()));
        this.returnToParent();
    }
}
