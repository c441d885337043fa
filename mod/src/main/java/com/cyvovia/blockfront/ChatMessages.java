package com.cyvovia.blockfront;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

import org.jetbrains.annotations.NotNull;

/**
 * Chat helpers and messages used on the client.
 *
 * @see Component
 * @see ChatFormatting
 */
public final class ChatMessages {

    /**
     * This is shown as plain underlined text with no click event, so it cannot be clicked in chat.
     */
    @NotNull
    private static final String accountSettingsUrl = "aka.ms/JavaAccountSettings";

    /**
     * Pre-formatted message telling the user that chat is disabled, pointing to the
     * account settings page.
     */
    @NotNull
    public static final Component chatDisabledMessage = Component.translatable("bf.message.chat.disabled").withStyle(ChatFormatting.RED)
            .append(" ")
            .append(Component.translatable("bf.message.chat.disabled.visit").withStyle(ChatFormatting.RED))
            .append(" ")
            .append(Component.literal(accountSettingsUrl).withStyle(ChatFormatting.UNDERLINE).withStyle(ChatFormatting.GRAY));

    /**
     * Holds only static messages and helpers, so it is never instantiated.
     */
    private ChatMessages() {}

    /** A chat line to the player under the mod's header (MessageUtils.sendPlayerMessage). */
    public static void sendMessage(@NotNull net.minecraft.world.entity.player.Player player, @NotNull net.minecraft.network.chat.MutableComponent message) {
        MessageUtils.sendPlayerMessage(player, message);
    }

    /**
     * Displays a chat message to the local player and plays a notification sound.
     *
     * <p>This method adds the specified message component to the chat GUI
     * and plays the note block bass sound through the client's sound manager.</p>
     *
     * @param mc The Minecraft client that provides access to the GUI and sound systems
     * @param component The text component containing the message to display
     */
    public static void displayChatMessage(@NotNull Minecraft mc, @NotNull Component component) {
        // The message is added on every call with no filtering, and the sound always follows it.
        mc.gui.getChat().addMessage(component);
        // forUI plays the sound at pitch 1.0. value() unwraps the registered holder to the sound
        // event itself.
        mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.NOTE_BLOCK_BASS.value(), 1.0F));
    }

    /**
     * Determines if the chat status allows chatting.
     *
     * <p>This method checks the current chat status of the Minecraft client,
     * passing whether the client runs a local integrated server.</p>
     *
     * @param mc The Minecraft client instance to check chat status for
     * @return {@code true} if the chat status allows chatting, {@code false} otherwise
     */
    public static boolean isChatAllowed(@NotNull Minecraft mc) {
        // The local-server flag is passed straight through, and the chat status decides what it
        // changes.
        return mc.getChatStatus().isChatAllowed(mc.isLocalServer());
    }

    /**
     * Checks whether the client has an active game session.
     *
     * @return {@code true} if the current {@link ClientContext} holds a non-null
     *         {@link GameSession}.
     */
    public static boolean hasActiveSession() {
        ClientModManager context = ClientModManager.getInstance();
        // The check short-circuits, so a missing context counts as no session instead of throwing.
        return context != null && context.getGame() != null;
    }
}
