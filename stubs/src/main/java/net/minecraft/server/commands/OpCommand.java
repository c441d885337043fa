// Stand-in for the host's net.minecraft.server.commands.OpCommand: "/op TARGETS" makes players operators (permission
// level 4, the host's default operator level), one of the host's own commands (permission level 3).
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class OpCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("op").requires(source -> source.hasPermission(3))
                .then(Commands.argument("targets", EntityArgument.players()).executes(context -> {
                    int made = 0;
                    for (ServerPlayer player : EntityArgument.getPlayers(context, "targets")) {
                        if (player.getPermissionLevel() < Commands.LEVEL_OWNERS) {
                            player.setPermissionLevel(Commands.LEVEL_OWNERS);
                            context.getSource().sendSuccess(() -> Component.translatable("commands.op.success", player.getDisplayName()), true);
                            made++;
                        }
                    }
                    return made;
                })));
    }
}
