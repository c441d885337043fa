// Stand-in for the host's net.minecraft.commands.Commands: the server's command tree; a
// command runs after the CommandEvent, as the loader posts it.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.core.HolderLookup;
import net.minecraft.network.chat.Component;
import net.minecraft.server.commands.GameModeCommand;
import net.minecraft.server.commands.GiveCommand;
import net.minecraft.server.commands.OpCommand;
import net.minecraft.server.commands.SummonCommand;
import net.minecraft.server.commands.TeleportCommand;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.CommandEvent;

public class Commands {
    public static final int LEVEL_OWNERS = 4;
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    /** The tree starts with the host's own commands (those the stand-in has: /gamemode, /give, /op, /summon, /teleport and /tp). */
    public Commands() {
        GameModeCommand.register(this.dispatcher);
        GiveCommand.register(this.dispatcher);
        OpCommand.register(this.dispatcher);
        SummonCommand.register(this.dispatcher);
        TeleportCommand.register(this.dispatcher);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return this.dispatcher;
    }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public static CommandBuildContext createValidationContext(HolderLookup.Provider registries) {
        return new CommandBuildContext(registries);
    }

    /** Runs a command line (a leading '/' is dropped); failures go to the source. Returns the command's result, 0 on failure. */
    public int performPrefixedCommand(CommandSourceStack source, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        return performCommand(this.dispatcher.parse(line, source), line);
    }

    /** Runs a parsed command after the CommandEvent: a handler may cancel it (0) or replace the parse that runs. */
    public int performCommand(ParseResults<CommandSourceStack> parse, String command) {
        CommandSourceStack source = parse.getContext().getSource();
        try {
            CommandEvent event = NeoForge.EVENT_BUS.post(new CommandEvent(parse));
            if (event.isCanceled()) return 0;
            return this.dispatcher.execute(event.getParseResults());
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
            return 0;
        } catch (RuntimeException e) {
            source.sendFailure(Component.literal("An unexpected error occurred trying to execute that command: " + e));
            return 0;
        }
    }

}
