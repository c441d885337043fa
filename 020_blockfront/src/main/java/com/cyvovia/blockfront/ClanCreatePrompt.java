/*
 * A chat-style prompt where the player types a clan name. On confirm it sends a clan creation
 * request with that text over the cloud connection, then closes itself.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.packet.common.clan.PacketClanCreate;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

public final class ClanCreatePrompt extends BaseChatScreen {
    private static final Component titleComponent = Component.translatable("bf.message.prompt.clan.create.title");
    private static final Component messageComponent = Component.translatable("bf.message.prompt.clan.create");

    public ClanCreatePrompt(@NotNull Screen previousScreen) {
        super(previousScreen, titleComponent);

        this.setMaxLength(16);
        // COMMON differs from the invite and kick prompts, which use the username input type, so a
        // clan name is not held to username rules.
        this.setInputType(InputType.COMMON);
        this.setMessage(messageComponent);
    }

    @Override
    public void onConfirm() {
        // The typed text goes into the packet unchanged; the only bound applied here is the
        // 16-character input limit.
        BlockFrontClient.getCloudConnection().sendPacket(new PacketClanCreate(this.getInputText()));
        this.closePrompt();
    }
}
