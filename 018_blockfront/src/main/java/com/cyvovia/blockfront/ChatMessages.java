/*
 * Client-side chat helpers: a prebuilt red notice for when chat is disabled, a way to post a
 * message to the chat window with a bass note-block sound, and checks of whether chat is permitted
 * and whether a game with an active scene exists.
 */
package com.cyvovia.blockfront;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

import org.jetbrains.annotations.NotNull;

public final class ChatMessages {
	@NotNull
	private static final String JAVA_ACCOUNT_URL = "aka.ms/JavaAccountSettings";
	/**
	 * Built once at class load from two translated red parts, each followed by a space, then the
	 * account-settings address as literal, untranslated text, underlined and gray.
	 */
	@NotNull
	public static final Component CHAT_DISABLED_MESSAGE = Component.translatable("bf.message.chat.disabled")
			.withStyle(ChatFormatting.RED)
			.append(" ")
			.append(Component.translatable("bf.message.chat.disabled.visit")
					.withStyle(ChatFormatting.RED))
			.append(" ")
			.append(Component.literal(JAVA_ACCOUNT_URL)
					.withStyle(ChatFormatting.UNDERLINE)
					.withStyle(ChatFormatting.GRAY));

	private ChatMessages() {
	}

	public static void showChatMessage(@NotNull Minecraft mc, @NotNull Component message) {
		mc.gui.getChat().addMessage(message);
		mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.NOTE_BLOCK_BASS.value(), 1.0f));
	}

	public static boolean isChatAllowed(@NotNull Minecraft mc) {
		// The chat status decides permission using whether the client is running a local server.
		return mc.getChatStatus().isChatAllowed(mc.isLocalServer());
	}

	public static boolean hasWorld() {
		ClientGame game = ClientGame.getInstance();
		return game != null && game.getActiveScene() != null;
	}
}
