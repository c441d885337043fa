/*
 * Hooks client chat. Outgoing slash commands go to ClientContext.handleCommand and are cancelled
 * when it returns true. Incoming player chat is cancelled whenever CloudClientManager reports a
 * current client game.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.ClientChatEvent;
import net.minecraftforge.client.event.ClientChatReceivedEvent;

@OnlyIn(Dist.CLIENT)
public final class ChatHandler {
   public static void onClientChat(@Nonnull ClientChatEvent event) {
      LocalPlayer player = Minecraft.m_91087_().f_91074_;
      // With no local player, nothing is checked and the message is sent unchanged.
      if (player != null) {
         ClientContext context = ClientContext.getInstance();
         String message = event.getMessage();
         if (message.startsWith("/")) {
            // The full text, slash included, is passed on. A command that returns false is still
            // sent normally.
            if (context.handleCommand(player, message)) {
               event.setCanceled(true);
            }

         }
      }
   }

   /** Player chat is hidden while a game is active. */
   public static void onChatReceived(@Nonnull ClientChatReceivedEvent.Player event) {
      CloudClientManager manager = CloudClientManager.getInstance();
      ClientGame game = manager.getClientGame();
      if (game != null) {
         event.setCanceled(true);
      }
   }
}
