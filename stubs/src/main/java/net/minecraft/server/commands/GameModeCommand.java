// Stand-in for the host's net.minecraft.server.commands.GameModeCommand: "/gamemode MODE [TARGETS]", one of the host's own
// commands (permission level 2).
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import java.util.Collection;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;

public class GameModeCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        LiteralArgumentBuilder<CommandSourceStack> command = Commands.literal("gamemode").requires(source -> source.hasPermission(2));
        for (GameType type : GameType.values()) {
            command.then(Commands.literal(type.getName())
                    .executes(context -> setMode(context, List.of(context.getSource().getPlayerOrException()), type))
                    .then(Commands.argument("target", EntityArgument.players())
                            .executes(context -> setMode(context, EntityArgument.getPlayers(context, "target"), type))));
        }
        dispatcher.register(command);
    }

    private static int setMode(CommandContext<CommandSourceStack> context, Collection<ServerPlayer> players, GameType type) {
        int changed = 0;
        for (ServerPlayer player : players) {
            if (player.setGameMode(type)) {
                Component mode = Component.translatable("gameMode." + type.getName());
                context.getSource().sendSuccess(() -> context.getSource().getEntity() == player ? Component.translatable("commands.gamemode.success.self", mode)
                        : Component.translatable("commands.gamemode.success.other", player.getDisplayName(), mode), true);
                changed++;
            }
        }
        return changed;
    }
}
