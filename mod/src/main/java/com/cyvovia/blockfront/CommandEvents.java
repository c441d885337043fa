/*
 * Cancels commands run by players who are in a match unless they have operator permission level 3
 * or more or the profile permission "staff.ingame.admin", and sends them a red failure message
 * instead.
 */
package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerDataManager;

import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.event.CommandEvent;

@Mod.EventBusSubscriber(modid = "bf", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.DEDICATED_SERVER)
public final class CommandEvents {
   @SubscribeEvent
   public static void onCommand(@Nonnull CommandEvent event) {
      CommandSourceStack source = (CommandSourceStack)event.getParseResults().getContext().getSource();
      // Only sources whose entity is a player are checked; the console, command blocks and other
      // sources run commands unrestricted.
      if (!(source.getEntity() instanceof Player player)) {
         return;
      }

      UUID playerUUID = player.getUUID();
      PlayerProfile profile = PlayerDataManager.getProfile(playerUUID);
      Match<?, ?, ?, ?> match = MatchManager.getInstance().getMatch(playerUUID);
      // Players outside any match are never restricted.
      if (match != null && !player.hasPermissions(3) && !profile.hasPermission("staff.ingame.admin")) {
         event.setCanceled(true);
         PlayerUtil.sendMessage(player, Component.translatable("bf.message.gamemode.command.fail").withStyle(ChatFormatting.RED));
      }

   }
}
