/*
 * Turns a chat click whose copy-to-clipboard value starts with the report prefix into a
 * confirmation prompt, and on confirmation sends a report packet for the message id that follows
 * the prefix. The boolean result tells the caller whether the click was consumed, so any other
 * click handling should run only when it is false.
 */
package com.cyvovia.blockfront;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChatReportLinks {
   @NotNull
   private static final Component REPORT_TITLE = Component.translatable("bf.message.chat.report.prompt.title");
   @NotNull
   private static final Component REPORT_PROMPT = Component.translatable("bf.message.chat.report.prompt").withStyle(ChatFormatting.GRAY);

   private ChatReportLinks() {
   }

   /**
    * Returns false for a null style, for a missing click event, for other click actions and for
    * values without the prefix. Returns true for any value with the prefix, even one whose id
    * fails to parse.
    */
   public static boolean handleReportClick(@Nullable Style style) {
      if (style == null) {
         return false;
      } else {
         ClickEvent clickEvent = style.getClickEvent();
         if (clickEvent != null && clickEvent.getAction() == ClickEvent.Action.COPY_TO_CLIPBOARD) {
            String value = clickEvent.getValue();
            if (!value.startsWith("bf:chat_report/")) {
               return false;
            } else {
               UUID messageId;
               try {
                  // For example, the prefix followed by a valid UUID string yields that UUID;
                  // anything UUID.fromString rejects is consumed without showing a prompt.
                  messageId = UUID.fromString(value.substring("bf:chat_report/".length()));
               } catch (IllegalArgumentException e) {
                  return true;
               }

               Minecraft minecraft = Minecraft.getInstance();
               ConfirmScreen screen = new ConfirmScreen(null, REPORT_TITLE, confirmed -> {
                  if (confirmed) {
                     PacketDispatcher.sendToServer(new ChatReportPacket(messageId));
                  }

                  // The screen is closed whether the player confirmed or cancelled.
                  minecraft.setScreen(null);
               });
               screen.setMessage(REPORT_PROMPT);
               minecraft.setScreen(screen);
               return true;
            }
         } else {
            return false;
         }
      }
   }
}
