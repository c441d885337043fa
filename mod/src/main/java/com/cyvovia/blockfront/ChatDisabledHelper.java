/*
 * Helpers for chat that is off for the account: a fixed red notice pointing to the account
 * settings page, a way to post a message to the chat with a warning sound, and checks on chat
 * permission and on whether a game session is running.
 */
package com.cyvovia.blockfront;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

import org.jetbrains.annotations.NotNull;

public final class ChatDisabledHelper {

    @NotNull
    private static final String ACCOUNT_SETTINGS_URL = "aka.ms/JavaAccountSettings";

    /**
     * Built once at class load: two red translated parts, then the settings address underlined in
     * gray, joined by single spaces.
     */
    @NotNull
    public static final Component CHAT_DISABLED_MESSAGE = Component.translatable("bf.message.chat.disabled")
            .withStyle(ChatFormatting.RED)
            .append(" ")
            .append(Component.translatable("bf.message.chat.disabled.visit").withStyle(ChatFormatting.RED))
            .append(" ")
            .append(Component.literal(ACCOUNT_SETTINGS_URL)
                    .withStyle(ChatFormatting.UNDERLINE)
                    .withStyle(ChatFormatting.GRAY));

    private ChatDisabledHelper() {
    }

    /**
     * The message lands in the local chat only; the note-block bass sound plays at normal pitch as
     * a cue.
     */
    public static void notifyChatDisabled(@NotNull Minecraft minecraft, @NotNull Component message) {
        minecraft.gui.getChat().addMessage(message);
        minecraft.getSoundManager()
                .play(SimpleSoundInstance.forUI(SoundEvents.NOTE_BLOCK_BASS.value(), 1f));
    }

    public static boolean isChatAllowed(@NotNull Minecraft minecraft) {
        // Whether the game is on a local server is passed in, so the permission check can treat
        // that case differently.
        return minecraft.getChatStatus().isChatAllowed(minecraft.isLocalServer());
    }

    public static boolean isSessionActive() {
        final ClientModManager manager = ClientModManager.getInstance();
        // The manager can be absent, so both it and its game are checked before reporting a
        // session.
        return manager != null && manager.getGame() != null;
    }
}
