/*
 * Drives a game through its stages on the server. Each tick first checks whether the stage is
 * complete or an end was requested, then switches stages through onExit, next and onEnter. It then
 * publishes the stage's phase to the game. The stage's own tick and a team state packet follow
 * once every SYNC_INTERVAL calls.
 */
package com.cyvovia.blockfront;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.cyvovia.blockfront.common.player.GamePlayer;

public class GameStageManager<G extends Game<G, P, ?>, P extends GameState<G>> {

    private static final int SYNC_INTERVAL = 20;

    @NotNull
    private final G game;
    @NotNull
    private GameStage<G, P> stage;
    @Nullable
    private PhaseContext<G, P> context;
    private int tickCounter = 0;

    private boolean stageEnded = false;

    public GameStageManager(@NotNull G game) {
        this.game = game;
        this.stage = game.getInitialStage();
    }

    public void tick(
            @NotNull GameManager<?, ?, ?> manager,
            @NotNull GamePlayer<?> p,
            @NotNull ServerLevel level
    ) {
        PhaseContext<G, P> ctx = this.getContext(manager, p, level);

        // A requested end is honoured even when isComplete is false. Exit and enter both receive
        // the context built before the switch, and the counter reset delays the new stage's first
        // tick by a full interval.
        if (this.stage.isComplete(ctx) || this.stageEnded) {
            this.stageEnded = false;
            this.tickCounter = 0;

            GameLogger.log("[STAGE] Stage '%s' has ended for game '%s'!", this.stage.getClass().getSimpleName(), this.game.getName());
            this.stage.onExit(ctx);
            this.stage = this.stage.next(this.game);
            this.stage.onEnter(ctx);
            GameLogger.log(
                "[STAGE] Stage '%s' has started for game '%s'!",
                this.stage.getClass().getSimpleName(),
                this.game.getName()
            );
        }

        this.game.setPhase(this.stage.getPhase());
        // The stage itself only ticks once per sync interval
        if (++this.tickCounter >= SYNC_INTERVAL) {
            this.tickCounter = 0;
            this.stage.tick(ctx);
            PacketSender.sendStateToTeam(this.game, false);
        }
    }

    public void onPlayerEvent(
            @NotNull GameManager<?, ?, ?> manager,
            @NotNull GamePlayer<?> playerManager,
            @NotNull TeamRequestType requestType,
            @NotNull ServerLevel level,
            @NotNull ServerPlayer player
    ) {
        PhaseContext<G, P> context = this.getContext(manager, playerManager, level);
        this.stage.onPlayerEvent(context, requestType, player);
    }

    @NotNull
    private PhaseContext<G, P> getContext(
            @NotNull GameManager<?, ?, ?> manager,
            @NotNull GamePlayer<?> p,
            @NotNull ServerLevel level
    ) {
        PhaseContext<G, P> ctx = this.context;

        // Rebuilt only when missing or the level changes, so a cached context keeps the manager
        // and player arguments from the call that created it.
        if (ctx == null || ctx.getLevel() != level) {
            P state = this.game.getState();
            this.context = ctx = new PhaseContext<>(this.game, state, manager, p, level, state.getPlayers());
        }

        return ctx;
    }

    public void requestStageEnd() {
        this.stageEnded = true;
    }

    public void reset() {
        // Returns to the initial stage without calling onExit or onEnter, and leaves any pending
        // end request set.
        this.stage = this.game.getInitialStage();
        this.context = null;
        this.tickCounter = 0;
    }

    @NotNull
    public GameStage<G, P> getStage() {
        return this.stage;
    }
}
