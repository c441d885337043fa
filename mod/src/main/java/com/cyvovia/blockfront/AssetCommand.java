package com.cyvovia.blockfront;

import com.mojang.brigadier.context.CommandContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

/**
 * A tree of edit sub-commands for an asset: a node either runs its action with the remaining words
 * as arguments, or hands the first word to the sub-command of that name.
 */
public final class AssetCommand {
    @Nullable
    private final Action action;
    private final Map<String, AssetCommand> subCommands = new LinkedHashMap<>();
    /** Every argument set given; chained withArguments calls must all accept the words. */
    private final List<CommandArguments> arguments = new ArrayList<>();

    public AssetCommand() {
        this.action = null;
    }

    public AssetCommand(@NotNull Action action) {
        this.action = action;
    }

    @NotNull
    public AssetCommand subCommand(@NotNull String name, @NotNull AssetCommand command) {
        this.subCommands.put(name, command);
        return this;
    }

    @NotNull
    public AssetCommand aliasedSubCommand(@NotNull String[] names, @NotNull AssetCommand command) {
        for (String name : names) {
            this.subCommands.put(name, command);
        }
        return this;
    }

    /** {@link #aliasedSubCommand} under the name the older map settings use. */
    @NotNull
    public AssetCommand then(@NotNull String[] names, @NotNull AssetCommand command) {
        return this.aliasedSubCommand(names, command);
    }

    /** Takes over the other tree's sub-commands; one of the same name replaces this tree's. */
    @NotNull
    public AssetCommand addChild(@NotNull AssetCommand other) {
        this.subCommands.putAll(other.subCommands);
        return this;
    }

    @NotNull
    public AssetCommand withArguments(@NotNull CommandArguments arguments) {
        this.arguments.add(arguments);
        return this;
    }

    @NotNull
    public Map<String, AssetCommand> getSubCommands() {
        return this.subCommands;
    }

    /**
     * Runs the words against this node. Returns false (after telling the source the usage) when
     * no sub-command matches and the node has no action, or the arguments don't fit.
     */
    public boolean execute(@NotNull CommandContext<CommandSourceStack> context, @NotNull String[] words) {
        if (words.length > 0 && this.subCommands.containsKey(words[0])) {
            return this.subCommands.get(words[0]).execute(context, Arrays.copyOfRange(words, 1, words.length));
        }
        if (this.action == null || !this.arguments.stream().allMatch(arguments -> arguments.accepts(words))) {
            context.getSource().sendFailure(Component.literal("Usage: " + this.usage()));
            return false;
        }
        this.action.run(context, words);
        return true;
    }

    @NotNull
    public String usage() {
        if (this.action != null) {
            // The set with the most names bounds how many words are needed, so its usage is shown.
            return this.arguments.stream().max(Comparator.comparingInt(arguments -> arguments.getNames().size()))
                    .map(CommandArguments::usage).orElse("");
        }
        return String.join("|", this.subCommands.keySet());
    }

    /** The work of a node: the context and the words after the node's name. */
    @FunctionalInterface
    public interface Action {
        void run(@NotNull CommandContext<CommandSourceStack> context, @NotNull String[] args);
    }
}
