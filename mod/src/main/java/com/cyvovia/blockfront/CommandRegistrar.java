/*
 * Registers each of the mod's commands on the dispatcher handed over by the command registration
 * event, through one static register call per command class.
 */
package com.cyvovia.blockfront;

import com.mojang.brigadier.CommandDispatcher;

import javax.annotation.Nonnull;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.data.registries.VanillaRegistries;
import net.minecraftforge.event.RegisterCommandsEvent;

public class CommandRegistrar {
    public static void registerCommands(@Nonnull RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        // RegistryContextCommand is the only registration given a second argument, built from
        // VanillaRegistries.m_255371_(). The other four take just the dispatcher.
        RegistryContextCommand.register(dispatcher, Commands.m_255082_(VanillaRegistries.m_255371_()));
        MainCommand.register(dispatcher);
        InspectCommand.register(dispatcher);
        SkinUrlCommand.registerSkinCommand(dispatcher);
        ExtraCommand.register(dispatcher);
    }
}
