/*
 * Blocks commands from players who are in a match unless they hold permission level 3 or the
 * staff.ingame.admin group permission. A blocked command has its event cancelled, and the player
 * gets a red translated failure message instead. Commands from non-player sources, such as the
 * console, pass through untouched.
 */
package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerDataManager;

import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.CommandEvent;

@EventBusSubscriber(modid = "bf", value = Dist.DEDICATED_SERVER)
public final class GamemodeCommandGuard {
    @SubscribeEvent
    public static void onCommand(@Nonnull CommandEvent event) {
        Entity entity = event.getParseResults().getContext().getSource().getEntity();
        if (!(entity instanceof Player player)) return;
        UUID uuid = player.getUUID();
        // The profile is fetched before the match check and is used only for the staff permission
        // test.
        PlayerProfile profile = PlayerDataManager.getProfile(uuid);
        // Blocking needs all three conditions: the player is in a match, lacks vanilla permission
        // level 3 and lacks the staff group permission. For example, an operator at level 4 in a
        // match is let through.
        if (MatchManager.getInstance().getMatch(uuid) != null && !player.hasPermissions(3) && !profile.hasGroupPermission("staff.ingame.admin")) {
            event.setCanceled(true);
            InteractionRules.sendMessage(player, Component.translatable("bf.message.gamemode.command.fail").withStyle(ChatFormatting.RED));
        }
    }
}
