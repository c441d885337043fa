package com.cyvovia.blockfront;

import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.NotNull;

/**
 * Represents a single stage in the game's state machine.
 * Each stage encapsulates the logic for a specific part of the game's flow.
 *
 * @param <G> the type of the game
 * @param <P> the type of the map provider
 */
public abstract class GameStage<G extends Game<G, P, ?>, P extends MapProvider<G>> {

    /**
     * Called once when this stage is entered.
     *
     * @param context the current phase context
     */
    public void onStart(@NotNull PhaseContext<G, P> context) {
        this.onEnter(context);
    }

    /**
     * Called periodically while this stage is active.
     *
     * @param context the current phase context
     */
    public void tick(@NotNull final PhaseContext<G, P> context) {
        this.onTick(context);
    }

    /**
     * Checks if this stage is finished and ready to transition to the next.
     *
     * @param context the current phase context
     * @return {@code true} if the stage is complete
     */
    public abstract boolean isFinished(@NotNull final PhaseContext<G, P> context);

    /**
     * Called once when this stage is exited.
     *
     * @param context the current phase context
     */
    public void onEnd(@NotNull PhaseContext<G, P> context) {
        this.onExit(context);
    }

    /**
     * Returns the next stage to transition to.
     * This is called when the current stage ends.
     *
     * @param game the game instance
     * @return the next stage
     */
    @NotNull
    public abstract GameStage<G, P> nextStage(@NotNull final G game);

    /**
     * Returns the corresponding {@link GamePhase} for the game.
     *
     * @return the game phase for this stage
     */
    @NotNull
    public GamePhase getTimeline() {
        return this.getPhase();
    }

    /**
     * Called when a player performs an action during this stage.
     * Default implementation is a no-op.
     *
     * @param context the current phase context
     * @param phase   the phase associated with the action
     * @param player  the player who performed the action
     */
    public void onPlayerAction(@NotNull PhaseContext<G, P> context, @NotNull TeamJoinReason phase, @NotNull ServerPlayer player) {
    }

    // The same hooks under the names the round stages use; a stage overrides one name or the other.

    /** Called by {@link #onStart} when the stage is entered. */
    public void onEnter(@NotNull PhaseContext<G, P> context) {
    }

    /** Called by {@link #tick} while the stage is active. */
    public void onTick(@NotNull PhaseContext<G, P> context) {
    }

    /** Called by {@link #onEnd} when the stage is left. */
    public void onExit(@NotNull PhaseContext<G, P> context) {
    }

    /** The phase the game is in during this stage; a stage that says neither is a playing stage. */
    @NotNull
    public GamePhase getPhase() {
        return GamePhase.GAME;
    }
}
