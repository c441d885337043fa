/*
 * Contract for supplying an AssetCommand, executing it for a source, and reacting to reloads.
 */
package com.cyvovia.blockfront;

import net.minecraft.commands.CommandSource;

import org.jetbrains.annotations.NotNull;

public interface CommandProvider {

    @NotNull
    AssetCommand getCommand();

    void execute(@NotNull CommandSource source);

    void onReload();
}
