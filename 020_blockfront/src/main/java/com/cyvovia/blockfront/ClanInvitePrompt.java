/*
 * A chat-style prompt for inviting a player to the clan by username. On confirm it sends an invite
 * packet carrying the typed name over the cloud connection, then closes the prompt.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.packet.common.clan.PacketClanInvite;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

public final class ClanInvitePrompt extends BaseChatScreen {
    private static final Component titleComponent = Component.translatable("bf.message.prompt.clan.invite.title");
    private static final Component messageComponent = Component.translatable("bf.message.prompt.clan.invite");

    public ClanInvitePrompt(@NotNull Screen previousScreen) {
        super(previousScreen, titleComponent);

        // 16 matches the longest Minecraft username, so any valid name fits and longer input is
        // cut off at entry.
        this.setMaxLength(16);
        this.setInputType(InputType.MINECRAFT_USERNAME);
        this.setMessage(messageComponent);
    }

    @Override
    public void onConfirm() {
        BlockFrontClient.getCloudConnection().sendPacket(new PacketClanInvite(this.getInputText()));
        this.closePrompt();
    }
}
