/*
 * Small client chat helpers: a prebuilt red notice for when chat is disabled, a way to post a
 * message with an alert sound, and checks for whether chat is allowed and whether a game session
 * exists.
 */
package com.cyvovia.blockfront;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

import org.jetbrains.annotations.NotNull;

public final class ChatUtil {
   @NotNull
   private static final String ACCOUNT_SETTINGS_URL = "aka.ms/JavaAccountSettings";
   /**
    * The trailing address is underlined gray plain text with no click event attached, so it is
    * shown but not clickable.
    */
   @NotNull
   public static final Component CHAT_DISABLED_MESSAGE = Component.translatable("bf.message.chat.disabled")
      .withStyle(ChatFormatting.RED)
      .append(" ")
      .append(Component.translatable("bf.message.chat.disabled.visit").withStyle(ChatFormatting.RED))
      .append(" ")
      .append(Component.literal(ACCOUNT_SETTINGS_URL).withStyle(ChatFormatting.UNDERLINE).withStyle(ChatFormatting.GRAY));

   private ChatUtil() {
   }

   /**
    * The message is added to the chat log directly, and a note block bass sound is played once at
    * pitch 1.0.
    */
   public static void sendChatDisabledMessage(@NotNull Minecraft minecraft, @NotNull Component message) {
      minecraft.gui.getChat().addMessage(message);
      minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.NOTE_BLOCK_BASS.value(), 1.0F));
   }

   public static boolean isChatAllowed(@NotNull Minecraft minecraft) {
      return minecraft.getChatStatus().isChatAllowed(minecraft.isLocalServer());
   }

   /**
    * False when the manager singleton has not been created or holds no current game.
    */
   public static boolean isInGameSession() {
      ClientModManager manager = ClientModManager.getInstance();
      return manager != null && manager.getGame() != null;
   }
}
