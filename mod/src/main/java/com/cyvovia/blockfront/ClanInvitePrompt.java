/*
 * Text-entry prompt for inviting a player to the clan. The constructor limits input to 16
 * characters of the Minecraft-username input type. Confirming sends the typed name as a
 * clan-invite packet and goes back to the parent screen.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.packet.common.clan.PacketClanInvite;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

public final class ClanInvitePrompt extends EntryScreen {

    @NotNull
    private static final Component INVITE_TITLE_TEXT = Component.translatable("bf.message.prompt.clan.invite.title");

    @NotNull
    private static final Component INVITE_TEXT = Component.translatable("bf.message.prompt.clan.invite");

    public ClanInvitePrompt(@NotNull Screen parent) {

        super(parent, INVITE_TITLE_TEXT);

        // 16 is the longest a Minecraft username can be.
        this.setMaxLength(16);
        this.setInputType(InputType.MINECRAFT_USERNAME);
        this.setDescription(INVITE_TEXT);
    }

    @Override
    public void onConfirm() {

        // The name is sent as typed, and the prompt closes without waiting for the server to say
        // whether the player exists.
        ClientModManager.getInstance().getCloudConnection().sendPacket(new PacketClanInvite(this.getInput()));
        this.returnToParent();
    }
}
