package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerContext;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Manages the state machine for a game, encapsulating all logic related to stage progression.
 * It ticks the current stage and handles transitions to the next stage when the current one is finished.
 *
 * @param <G> the type of the game
 * @param <P> the type of the map provider
 */
public class StageManager<G extends Game<G, P, ?>, P extends MapProvider<G>> {

    /**
     * Counts tick calls since the last stage tick. It is reset to 0 on every stage change and on
     * reset.
     */
    private int tickCounter = 0;

    /**
     * Tick interval for stage ticks and game state broadcasts.
     */
    private static final int TICKS_PER_SYNC = 20;

    @NotNull
    private final G game;
    @NotNull
    private GameStage<G, P> stage;
    @Nullable
    private PhaseContext<G, P> cachedContext;

    /**
     * Flag used to force the current stage to end on the next tick.
     */
    private boolean endRequested = false;
    /**
     * Whether the current stage got its onStart: a stage reached through a transition gets it then, the first
     * stage (of a new or reset game) on the first tick that has players.
     */
    private boolean started = false;

    public StageManager(@NotNull final G game) {
        this.game = game;
        this.stage = game.createInitialStage();
    }

    /**
     * Ticks the state machine, progressing the stage if needed.
     *
     * @param matchContext  the match context
     * @param playerContext the player context
     * @param level         the server level
     */
    @SuppressWarnings("unchecked")
    public void tick(@NotNull final MatchContext<?, ?, ?> matchContext, @NotNull final PlayerContext<?> playerContext, @NotNull final ServerLevel level) {
        // The context is fetched before the transition check, so onEnd of the old stage and
        // onStart of the new one receive the same context.
        final var context = this.getContext(matchContext, playerContext, level);
        if (!this.started && !context.getPlayers().isEmpty()) {
            this.started = true;
            this.stage.onStart(context);
        }

        // Transition to the next stage if the current one is finished or if its end was requested.
        if (this.stage.isFinished(context) || this.endRequested) {
            // The flag is cleared before onEnd and onStart run. A requestEnd made inside either
            // call therefore ends the new stage on the next tick.
            this.endRequested = false; // Reset the flag.
            this.tickCounter = 0; // Reset counter on stage change.

            ModLogger.log("[STAGE] Stage '%s' has ended for game '%s'!", this.stage.getClass().getSimpleName(), this.game.getName());
            final GameStage<G, P> ended = this.stage;
            ended.onEnd(context);
            // nextStage is asked of the stage that ended (onEnd may reset the game), and the new
            // stage is started in the same tick.
            this.stage = ended.nextStage(this.game);

            ModLogger.log("[STAGE] Stage '%s' has started for game '%s'!", this.stage.getClass().getSimpleName(), this.game.getName());
            this.stage.onStart(context);
            this.started = true;
        }

        // Update the game's phase from the current stage.
        this.game.setPhase(this.stage.getTimeline());

        // Periodically tick the stage and broadcast the game state.
        if (++this.tickCounter >= TICKS_PER_SYNC) {
            // The stage ticks on every 20th call. After a stage change, the first stage tick comes
            // 20 calls later.
            this.tickCounter = 0;
            this.stage.tick(context);
            // The game state is broadcast only here, so it follows the same 20-call interval as
            // the stage tick; each member gets his own copy (with what only he may learn).
            GameStatePacket.sendToEach(this.game);
        }
    }

    /**
     * Delegates a player action event to the current stage implementation.
     *
     * @param matchContext  the match context
     * @param playerContext the player context
     * @param reason        why the player joined a team (new or switching)
     * @param level         the server level
     * @param player        the player performing the action
     */
    @SuppressWarnings("unchecked")
    public void handleEvent(@NotNull final MatchContext<?, ?, ?> matchContext, @NotNull final PlayerContext<?> playerContext, @NotNull final TeamJoinReason reason, @NotNull final ServerLevel level, @NotNull final ServerPlayer player) {
        final var context = this.getContext(matchContext, playerContext, level);
        this.stage.onPlayerAction(context, reason, player);
    }

    /**
     * Returns a cached or newly created phase context for the given level.
     *
     * @param matchContext  the match context
     * @param playerContext the player context
     * @param level         the server level
     * @return the phase context
     */
    @NotNull
    @SuppressWarnings("unchecked")
    private PhaseContext<G, P> getContext(@NotNull final MatchContext<?, ?, ?> matchContext, @NotNull final PlayerContext<?> playerContext, @NotNull final ServerLevel level) {
        var context = this.cachedContext;
        // The context is rebuilt only when none is cached or the level is a different instance.
        // Otherwise the map, profile and contexts captured earlier are kept, and any other
        // matchContext passed in is ignored.
        if (context == null || context.getLevel() != level) {
            final var map = this.game.getMap();
            // Unchecked casts: both contexts are assumed to belong to this game type G.
            context = new PhaseContext<>(this.game, map, matchContext, (PlayerContext<G>) playerContext, level, this.game.getProfile());
            this.cachedContext = context;
        }
        return context;
    }

    /**
     * Signals that the current stage should end during the next tick.
     */
    public void requestEnd() {
        // Takes effect on the next tick call, whatever isFinished returns.
        this.endRequested = true;
    }

    /**
     * Resets the state machine to its initial stage.
     */
    public void reset() {
        // The stage gets its onStart on the next tick that has players.
        this.stage = this.game.createInitialStage();
        this.started = false;
        // Clearing the cache forces the next tick to build a fresh context from the current map.
        this.cachedContext = null;
        this.tickCounter = 0;
    }

    /**
     * Returns the stage currently being processed.
     *
     * @return the current stage
     */
    @NotNull
    public GameStage<G, P> getStage() {
        return this.stage;
    }
}
