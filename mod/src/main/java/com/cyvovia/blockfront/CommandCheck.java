package com.cyvovia.blockfront;

import com.mojang.brigadier.context.CommandContext;

import java.util.function.BiPredicate;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

/**
 * Represents a definition for a command check.
 * <p>
 * A command check is composed of a predicate that tests the command,
 * and a message component to emit if the command fails the check.
 */
public class CommandCheck {

    /**
     * The predicate used to test the command for this check.
     */
    @NotNull
    private final BiPredicate<CommandContext<CommandSourceStack>, String[]> predicate;

    /**
     * The message to emit to the player if the command fails this check.
     */
    @NotNull
    private final Component message;


    /**
     * Creates a new command check definition.
     * @param predicate The predicate used to test the command.
     * @param message The message to display if the command check fails.
     */
    public CommandCheck(@NotNull BiPredicate<CommandContext<CommandSourceStack>, String[]> predicate, @NotNull Component message) {
        // Both references are stored as given, with no copy or null check. The final fields mean a
        // check never changes after construction.
        this.predicate = predicate;
        this.message = message;
    }
    
    /**
     * Gets the predicate that the test will be run on
     * @return The predicate
     */
    @NotNull
    public BiPredicate<CommandContext<CommandSourceStack>, String[]> getPredicate() {
        // Callers test a command by passing its context and a String array to this predicate. The
        // message comes from getMessage.
        return this.predicate;
    }

    /**
     * Gets the message to be displayed when this check fails.
     * @return The message
     */
    @NotNull
    public Component getMessage() {
        return this.message;
    }
}
