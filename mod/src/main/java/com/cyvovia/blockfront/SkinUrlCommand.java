/*
 * Registers an operator-only "skinurl" command (permission level 3) that takes one or more players
 * and an optional URL. Both forms end in setSkinUrl, which stores the value in each player's data
 * and reports it.
 */
package com.cyvovia.blockfront;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.Collection;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;

import com.cyvovia.blockfront.common.player.PlayerDataManager;

public class SkinUrlCommand {
    public static void registerSkinCommand(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("skinurl").requires((stack) -> stack.hasPermission(3)).then(Commands.argument("targets", EntityArgument.players()).executes((context) -> {
            // With no url argument, an empty string is passed, which setSkinUrl treats as clearing
            // the skin URL.
            return setSkinUrl(context.getSource(), EntityArgument.getPlayers(context, "targets"), "");
        }).then(Commands.argument("url", StringArgumentType.string()).executes((context) -> {
            // StringArgumentType.string() accepts a single unquoted word or a quoted string, so
            // URLs containing ':' or '/' must be quoted.
            return setSkinUrl(context.getSource(), EntityArgument.getPlayers(context, "targets"), StringArgumentType.getString(context, "url"));
        }))));
    }

    // An empty url clears the skin URL of the targets
    private static int setSkinUrl(CommandSourceStack stack, Collection<ServerPlayer> targets, String url) {
        // Each target is updated and reported on its own; the true flag also broadcasts the
        // message to other operators.
        for(ServerPlayer serverplayer : targets) {
            PlayerDataManager.getPlayerData(serverplayer.getUUID()).setSkinUrl(url);
            MutableComponent name = Component.literal(serverplayer.getScoreboardName()).withStyle(ChatFormatting.WHITE);
            if (url.isEmpty()) {
                stack.sendSuccess(() -> Component.literal("Clearing skin URL of player ").withStyle(ChatFormatting.GRAY).append(name), true);
            } else {
                stack.sendSuccess(() -> Component.literal("Setting Skin URL of player ").withStyle(ChatFormatting.GRAY).append(name), true);
            }
        }

        // Returns the number of players updated; for example, three targets give 3.
        return targets.size();
    }
}
