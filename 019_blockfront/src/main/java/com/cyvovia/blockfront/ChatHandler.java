package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.client.event.ClientChatEvent;
import net.neoforged.neoforge.client.event.ClientChatReceivedEvent;

@OnlyIn(Dist.CLIENT)
public final class ChatHandler {
   public static void onClientChat(@Nonnull ClientChatEvent event) {
      LocalPlayer player = Minecraft.getInstance().player;
      // Nothing is done before a local player exists.
      if (player != null) {
         ClientModManager context = ClientModManager.getInstance();
         String message = event.getMessage();
         // Only "/" messages go to handleCommand. When it reports them handled, cancelling stops
         // them from being sent on.
         if (message.startsWith("/")) {
            if (context.handleCommand(player, message)) {
               event.setCanceled(true);
            }

         }
      }
   }

   /** Player chat is hidden while a game is active. */
   public static void onChatReceived(@Nonnull ClientChatReceivedEvent.Player event) {
      // Only player chat goes through this event, so other received messages are not affected.
      ClientModManager manager = ClientModManager.getInstance();
      ClientGame game = manager.getGame();
      if (game != null) {
         event.setCanceled(true);
      }
   }
}
