/*
 * Declares weapon action hooks: a check given the game manager, level, server player and weapon, a
 * removal callback, and a per-weapon priority.
 */
package com.cyvovia.blockfront;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

public interface ActionHandler {
    boolean canApply(@NotNull GameManager<?, ?, ?> instance, @NotNull Level level, @NotNull ServerPlayer player, @NotNull Weapon item);
    void onRemove(@NotNull Weapon item);
    int getPriority(@NotNull Weapon item);
}
