package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerDataManager;

import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.event.CommandEvent;

/**
 * Event handler for commands, blocking them for players in a game unless they
 * have permission level 3 or the in-game admin permission.
 */
@OnlyIn(Dist.DEDICATED_SERVER)
public final class CommandPermissionHandler {

    public static void handleCommand(@Nonnull CommandEvent event) {
        // Only commands whose source yields a Player are checked; anything else passes unchecked.
        if (event.getParseResults().getContext().getSource().getEntity() instanceof Player player) {
            UUID uuid = player.getUUID();

            // The profile is fetched for every player command, even when the player is not in a
            // game.
            final PlayerProfile profile = PlayerDataManager.getPlayerProfile(uuid);

            // A command is blocked only if all three hold: the player is in a game, fails the
            // hasPermissions(3) check, and lacks "staff.ingame.admin".
            if (BlockFrontMod.getInstance().getMatchContext().getGame(uuid) != null
                    && !player.hasPermissions(3)
                    && !profile.hasGroupPermission("staff.ingame.admin")) {
                event.setCanceled(true);
                MatchUtil.sendMessage(player,
                        Component.translatable("bf.message.gamemode.command.fail")
                                .withStyle(ChatFormatting.RED));
            }
        }
    }
}
