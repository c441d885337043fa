/*
 * Gathers the mod's command registrations in one method, which passes the single dispatcher taken
 * from the registration event to each command registrar in turn.
 */
package com.cyvovia.blockfront;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

import org.jetbrains.annotations.NotNull;

public class CommandRegistry
{
    /**
     * Registers every mod command on the dispatcher supplied by RegisterCommandsEvent.
     */
    public static void registerCommands(@NotNull RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // Each registrar adds its own commands to the shared dispatcher, and nothing they return
        // is used here.
        InspectCommand.register(dispatcher);
        SkinUrlCommand.registerSkinCommand(dispatcher);
        AssetCommands.register(dispatcher);
    }
}
