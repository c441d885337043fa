/*
 * Base for one stage of a game's stage cycle: GameStageManager calls onEnter once, then tick and
 * isComplete while the stage runs, onExit when it completes, and next for the successor. The
 * enter, exit and player-event hooks do nothing by default.
 */
package com.cyvovia.blockfront;

import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.NotNull;

public abstract class GameStage<G extends Game<G, P, ?>, P extends GameState<G>> {
    public void onEnter(@NotNull PhaseContext<G, P> context) {
    }

    public abstract void tick(@NotNull PhaseContext<G, P> context);

    public abstract boolean isComplete(@NotNull PhaseContext<G, P> context);

    public void onExit(@NotNull PhaseContext<G, P> context) {
    }

    @NotNull
    public abstract GameStage<G, P> next(@NotNull G game);

    @NotNull
    public abstract GameCategory getPhase();

    public void onPlayerEvent(@NotNull PhaseContext<G, P> context, @NotNull TeamRequestType type, @NotNull ServerPlayer player) {
    }
}
