package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.server.level.ServerPlayer;

/**
 * Runs a stage written on the older stage API ({@link GameState2}) under the game's stage machine.
 * The machine already paces the updates and sends the state to the players, so each stage tick
 * runs the older stage's update directly.
 */
public final class StageAdapter<G extends Game<G, P, ?>, P extends MapProvider<G>> extends GameStage<G, P> {
    @Nonnull private final GameState2<G> state;

    public StageAdapter(@Nonnull GameState2<G> state) {
        this.state = state;
    }

    @Nonnull
    private static List<UUID> players(@Nonnull PhaseContext<?, ?> context) {
        return new ObjectArrayList<>(context.getPlayers());
    }

    @Override
    public void onStart(@Nonnull PhaseContext<G, P> context) {
        this.state.onEnter(context.getGame(), context.getLevel(), players(context));
    }

    @Override
    public void tick(@Nonnull PhaseContext<G, P> context) {
        this.state.update(context.getGame(), context.getLevel(), players(context));
    }

    @Override
    public boolean isFinished(@Nonnull PhaseContext<G, P> context) {
        return this.state.isReady(context.getGame(), context.getLevel(), players(context));
    }

    @Override
    public void onEnd(@Nonnull PhaseContext<G, P> context) {
        this.state.onExit(context.getGame(), context.getLevel(), players(context));
    }

    @Override
    @Nonnull
    public GameStage<G, P> nextStage(@Nonnull G game) {
        return new StageAdapter<>(this.state.nextPhase(game));
    }

    @Override
    @Nonnull
    public GamePhase getTimeline() {
        return this.state.getPhaseType();
    }

    /**
     * The machine reports players joining the game here.
     */
    @Override
    public void onPlayerAction(@Nonnull PhaseContext<G, P> context, @Nonnull TeamJoinReason phase, @Nonnull ServerPlayer player) {
        this.state.onPlayerJoin(context.getGame(), player, player.getUUID());
    }
}
