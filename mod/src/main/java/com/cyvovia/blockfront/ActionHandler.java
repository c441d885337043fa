/*
 * Contract over a ManagedBlockEntity: a boolean check that takes the match, level and player, an
 * action callback on the entity, and an integer priority for it.
 */
package com.cyvovia.blockfront;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

public interface ActionHandler {

    boolean canInteract(@NotNull MatchContext<?, ?, ?> context, @NotNull Level level, @NotNull ServerPlayer player, @NotNull ManagedBlockEntity state);

    void onAction(@NotNull ManagedBlockEntity state);

    int getPriority(@NotNull ManagedBlockEntity state);
}
