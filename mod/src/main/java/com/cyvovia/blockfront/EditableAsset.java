package com.cyvovia.blockfront;

import com.cyvovia.bflib.fds.tag.FDSTagCompound;

import net.minecraft.commands.CommandSource;

import org.jetbrains.annotations.NotNull;

/**
 * An asset (a map config and the like) that is saved to and loaded from an FDS compound and
 * edited in game through its tree of asset commands.
 */
public interface EditableAsset {
    void save(@NotNull FDSTagCompound tagCompound);

    void load(@NotNull FDSTagCompound tagCompound);

    @NotNull
    AssetCommand getCommands();

    void registerCommands(@NotNull CommandSource commandSource);
}
