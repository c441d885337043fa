// Stand-in for the host's net.minecraft.commands.CommandBuildContext (written from its callers).
package net.minecraft.commands;

import net.minecraft.core.HolderLookup;

public record CommandBuildContext(HolderLookup.Provider registries) {
}
