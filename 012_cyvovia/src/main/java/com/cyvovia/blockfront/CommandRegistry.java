package com.cyvovia.blockfront;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.data.registries.VanillaRegistries;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

import org.jetbrains.annotations.NotNull;

public class CommandRegistry
{
    /**
     * Registers every mod command on the dispatcher supplied by RegisterCommandsEvent.
     */
    public static void registerCommands(@NotNull RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // Each validation command set gets its own context, built from a fresh vanilla registries
        // lookup. The two sets share nothing.
        ValidationCommands.register(dispatcher, Commands.createValidationContext(VanillaRegistries.createLookup()));
        ValidationCommandsExtra.register(dispatcher, Commands.createValidationContext(VanillaRegistries.createLookup()));
        CommandsAlpha.register(dispatcher);
        CommandsBeta.register(dispatcher);
        CommandsGamma.register(dispatcher);
        InspectCommand.register(dispatcher);
        SkinUrlCommand.registerSkinCommand(dispatcher);
    }
}
