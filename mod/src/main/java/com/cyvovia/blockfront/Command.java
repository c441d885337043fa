package com.cyvovia.blockfront;

import com.mojang.brigadier.arguments.StringArgumentType;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;

import static net.minecraft.commands.Commands.argument;
import static net.minecraft.commands.Commands.literal;

/**
 * A client command "/name words...": the words after the name go to execute; when it answers
 * false the player is shown the usage. Each command registers itself with register.
 */
public abstract class Command {
    public abstract boolean execute(@Nonnull Player player, @Nonnull String[] args);

    @Nonnull
    public abstract String getName();

    @Nonnull
    public abstract String getUsage();

    private int run(@Nonnull String[] args) {
        final LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) return 0;
        if (this.execute(player, args)) return 1;
        player.displayClientMessage(Component.literal("/" + this.getName() + " " + this.getUsage()), false);
        return 0;
    }

    public static void register(@Nonnull RegisterClientCommandsEvent event, @Nonnull Command command) {
        event.getDispatcher().register(literal(command.getName())
                .executes(c -> command.run(new String[0]))
                .then(argument("args", StringArgumentType.greedyString())
                        .executes(c -> command.run(StringArgumentType.getString(c, "args").trim().split("\\s+")))));
    }
}
