/*
 * Username prompt for starting a vote kick: confirm sends the entered name to the server in a
 * VoteKickPacket and then closes the prompt.
 */
package com.cyvovia.blockfront;

import net.minecraft.ChatFormatting;
import net.neoforged.neoforge.network.PacketDistributor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class KickVotePromptScreen extends PromptScreen2 {

    private static final Component kickTitle = Component.translatable("bf.message.prompt.ingame.vote.kick.title");
    private static final Component kickMessage = Component.translatable("bf.message.prompt.ingame.vote.kick");
    /**
     * The detail line reuses the friend-add prompt's second paragraph key, shown grey and italic.
     */
    private static final Component kickDetail = Component.translatable("bf.message.prompt.friend.add.par2").withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC);

    /**
     * Creates a new instance of the {@link KickVotePromptScreen}.
     *
     * @param parent The parent of this screen.
     */
    public KickVotePromptScreen(Screen parent) {
        super(parent, kickTitle, PromptScreen2.InputType.MINECRAFT_USERNAME);
        // 16 matches the Minecraft username length limit; empty input is rejected.
        this.maxInputLength = 16;
        this.allowEmpty = false;
        this.setMessages(kickMessage, kickDetail);
    }

    @Override
    public void confirm() {
        // With no client instance nothing is sent and the prompt stays open.
        if (this.minecraft == null) return;
        PacketDistributor.sendToServer(new VoteKickPacket(this.getInputText()));
        this.closePrompt();
    }
}
