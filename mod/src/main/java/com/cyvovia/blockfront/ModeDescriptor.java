/*
 * Declares accessors: a list keyed by team UUID, a GlobalStat, a mutable display name and a
 * non-null TaskManager.
 */
package com.cyvovia.blockfront;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.MutableComponent;

import org.jetbrains.annotations.NotNull;

public interface ModeDescriptor {
    List<Reward> getTeamPlayers(@NotNull UUID team);
    GlobalStat getTeamSpawns();
    MutableComponent getDisplayName();
    @NotNull
    TaskManager getSettings();
}
