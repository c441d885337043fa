// Stand-in for the host's net.minecraft.server.commands.TeleportCommand: "/tp TARGETS X Y Z [YROT XROT]" (also
// "/teleport") moves players to a place (a rider gets out of his vehicle first) and, when given, turns them; one of the
// host's own commands (permission level 2).
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class TeleportCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        for (String name : new String[] {"teleport", "tp"}) {
            ArgumentBuilder<CommandSourceStack, ?> rotation = Commands.argument("yRot", DoubleArgumentType.doubleArg())
                    .then(Commands.argument("xRot", DoubleArgumentType.doubleArg()).executes(context -> teleport(context, true)));
            dispatcher.register(Commands.literal(name).requires(source -> source.hasPermission(2))
                    .then(Commands.argument("targets", EntityArgument.players())
                            .then(Commands.argument("x", DoubleArgumentType.doubleArg()).then(Commands.argument("y", DoubleArgumentType.doubleArg())
                                    .then(Commands.argument("z", DoubleArgumentType.doubleArg()).executes(context -> teleport(context, false)).then(rotation))))));
        }
    }

    private static int teleport(CommandContext<CommandSourceStack> context, boolean turn) throws CommandSyntaxException {
        double x = DoubleArgumentType.getDouble(context, "x"), y = DoubleArgumentType.getDouble(context, "y"), z = DoubleArgumentType.getDouble(context, "z");
        int moved = 0;
        for (ServerPlayer player : EntityArgument.getPlayers(context, "targets")) {
            player.stopRiding();
            player.connection.teleport(x, y, z, turn ? (float) DoubleArgumentType.getDouble(context, "yRot") : player.getYRot(),
                    turn ? (float) DoubleArgumentType.getDouble(context, "xRot") : player.getXRot());
            context.getSource().sendSuccess(() -> Component.translatable("commands.teleport.success.location.single", player.getDisplayName(),
                    String.format("%f", x), String.format("%f", y), String.format("%f", z)), true);
            moved++;
        }
        return moved;
    }
}
