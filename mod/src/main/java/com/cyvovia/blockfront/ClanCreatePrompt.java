/*
 * Text-entry prompt for creating a clan. The constructor sets up the inherited entry screen with a
 * title, a description, a five-character limit and the clan-tag input type. Confirming sends the
 * typed text as a clan-create packet and goes back to the parent screen.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.packet.common.clan.PacketClanCreate;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

public final class ClanCreatePrompt extends EntryScreen {

    @NotNull
    private static final Component CREATE_TITLE_TEXT = Component.translatable("bf.message.prompt.clan.create.title");

    @NotNull
    private static final Component CREATE_TEXT = Component.translatable("bf.message.prompt.clan.create");

    public ClanCreatePrompt(@NotNull Screen parent) {

        super(parent, CREATE_TITLE_TEXT);

        this.setMaxLength(5);
        this.setInputType(InputType.CLAN_TAG);
        this.setDescription(CREATE_TEXT);
    }

    @Override
    public void onConfirm() {

        // The packet is fire-and-forget: the prompt closes right after sending and does not wait
        // for any server reply.
        ClientModManager.getInstance().getCloudConnection().sendPacket(new PacketClanCreate(this.getInput()));
        this.returnToParent();
    }
}
