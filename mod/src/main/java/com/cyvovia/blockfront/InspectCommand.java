/*
 * Registers an /inspect command that, for each player its selector matches, tells the executing
 * player which network channels are registered and how many distinct mod namespaces they span.
 * Only a player with permission level 3 or the staff.ingame.admin group permission gets the
 * report; anyone else gets a red error. The report is a translated summary line, then a yellow
 * underlined line whose hover text lists every channel with its value.
 */
package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerDataManager;
import com.google.common.collect.ImmutableList;
import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import java.util.Collection;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public class InspectCommand {
    /**
     * With a player selector the command inspects each match; with no argument it returns success
     * and does nothing.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.literal("inspect")
                        .then(Commands.argument("player", EntityArgument.players())
                                .executes(context -> {
                                    Collection<ServerPlayer> players = EntityArgument.getPlayers(context, "player");

                                    // The permission check runs inside inspectPlayer, once per
                                    // target, so an executor without rights who selects three
                                    // players gets three error messages.
                                    for (ServerPlayer player : players) {
                                        inspectPlayer(context, player);
                                    }

                                    return Command.SINGLE_SUCCESS;
                                })
                        )
                        .executes(context -> {
                            return Command.SINGLE_SUCCESS;
                        })
        );
    }

    private static void inspectPlayer(final CommandContext<CommandSourceStack> context, ServerPlayer target) {
        // Get executing player (assuming player-run command)
        final Entity sourceEntity = context.getSource().getEntity();
        // A console or command block source has no player entity, so the command ends here without
        // any reply.
        if (!(sourceEntity instanceof final ServerPlayer player)) return;

        final PlayerProfile data = PlayerDataManager.getPlayerData(player.getUUID());

        // Either the operator level or the group permission from the executor's stored profile is
        // enough; the request is refused only when both are missing.
        if (!player.hasPermissions(3) && !data.hasGroupPermission("staff.ingame.admin")) {
            MutableComponent message = Component
                    .translatable("bf.message.command.game.admin.inspect.error.permission", target.getDisplayName())
                    .withStyle(ChatFormatting.RED);
            MessageUtils.sendPlayerMessage(player, message);
            return;
        }

        final ServerGamePacketListenerImpl conn = target.connection;

        // Only the open state is read from the target's connection; the channel map comes from a
        // call that takes no player. A closed connection sends nothing back.
        final Map<ResourceLocation, String> connData = conn.connection.isConnected() ? NetworkRegistry.getChannels() : null;
        if (connData != null) {
            // Channels are reduced to their distinct namespaces, so channels a:x, a:y and b:z give
            // the list [a, b] and a count of 2.
            final ImmutableList<String> mods = connData.keySet().stream().map(ResourceLocation::getNamespace).distinct().collect(ImmutableList.toImmutableList());
            final int modCount = mods.size();

            MutableComponent targetPlayer = Component.literal(target.getScoreboardName()).withStyle(ChatFormatting.GRAY);
            MutableComponent modsCountComponent = Component.literal(String.valueOf(modCount)).withStyle(ChatFormatting.GRAY);
            MutableComponent modsComponent = Component.literal(mods.toString()).withStyle(ChatFormatting.GRAY);
            MutableComponent networkVersion = Component.literal(String.valueOf(4)).withStyle(ChatFormatting.GRAY);
            MutableComponent base = Component.translatable("bf.message.command.game.admin.inspect", targetPlayer, modsCountComponent, networkVersion, modsComponent);

            final MutableComponent infoTxt = Component.empty();
            infoTxt.append("Network Information\n");

            // Each entry adds two gray lines beneath the heading: the channel id, then its value.
            for (final Map.Entry<ResourceLocation, String> entry : connData.entrySet()) {
                MutableComponent left = Component.literal(entry.getKey().toString() + "\n").withStyle(ChatFormatting.GRAY);
                MutableComponent right = Component.literal(entry.getValue() + "\n").withStyle(ChatFormatting.GRAY);

                infoTxt.append(left);
                infoTxt.append(right);
            }

            // targetPlayer is copied because it already sits inside base, and restyling it in
            // place would also restyle the name in the summary.
            MutableComponent modsInfo = targetPlayer
                    .copy()
                    .append(Component.literal(" Network Info (Hover Over Me)"))
                    .withStyle(ChatFormatting.YELLOW)
                    .withStyle(ChatFormatting.UNDERLINE)
                    .withStyle(Style.EMPTY.withHoverEvent(
                            new HoverEvent(HoverEvent.Action.SHOW_TEXT, infoTxt)
                    ));

            MessageUtils.sendPlayerMessage(player, base);
            MessageUtils.sendPlayerMessage(player, modsInfo);
        }
    }
}
