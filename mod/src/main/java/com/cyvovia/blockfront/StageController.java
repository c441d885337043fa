package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import javax.annotation.Nonnull;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/**
 * Drives a game through its stages. The current stage is replaced only when it reports ready.
 * It is the one stage the game's stage machine runs for a game of these stages, and it never
 * finishes: the machine asks isFinished on every tick, and that drives the stages.
 */
public class StageController<G extends Game<G, P, ?>, P extends MapProvider<G>> extends GameStage<G, P> {

    private boolean idle = true;
    private GameState2<G> currentStage;
    private final G game;
    private final Supplier<GameState2<G>> firstStage;

    public StageController(@Nonnull G game, @Nonnull Supplier<GameState2<G>> firstStage) {

        this.game = game;
        this.firstStage = firstStage;
        this.currentStage = firstStage.get();
    }

    @Override
    public boolean isFinished(@Nonnull PhaseContext<G, P> context) {
        this.tick(context.getLevel(), new ObjectArrayList<>(context.getPlayers()));
        return false;
    }

    @Override
    @Nonnull
    public GameStage<G, P> nextStage(@Nonnull G game) {
        return this;
    }

    @Override
    @Nonnull
    public GamePhase getTimeline() {
        // An empty game stays IDLE (see handleEmptyMatch).
        return this.idle ? GamePhase.IDLE : this.currentStage.getPhaseType();
    }

    /** The machine reports players joining the game here. */
    @Override
    public void onPlayerAction(@Nonnull PhaseContext<G, P> context, @Nonnull TeamJoinReason reason, @Nonnull ServerPlayer player) {
        this.currentStage.onPlayerJoin(this.game, player, player.getUUID());
    }

    public void tick(@Nonnull Level level, @Nonnull List<UUID> players) {

        if (this.handleEmptyMatch(players)) {
            return;
        }

        this.advanceStage(level, players);
    }

    private void advanceStage(@Nonnull Level level, @Nonnull List<UUID> players) {

        // Clearing idle here arms the one-time reset for the next empty tick.
        this.idle = false;

        if (this.currentStage.isReady(this.game, level, players)) {

            ModLogger.log("[STAGE] Stage has ended for game '%s'! Starting next stage...", this.game.getName());

            // Order matters: the old stage exits, then the next one is built, then it enters, all
            // with this tick's player list.
            this.currentStage.onExit(this.game, level, players);
            this.currentStage = this.currentStage.nextPhase(this.game);
            this.currentStage.onEnter(this.game, level, players);
        }

        // The phase is published on every tick, not only when the stage changes.
        this.game.setPhase(this.currentStage.getPhaseType());
        this.currentStage.tick(this.game, level, players);
    }

    private boolean handleEmptyMatch(@Nonnull List<UUID> players) {

        if (players.isEmpty()) {

            this.game.setPhase(GamePhase.IDLE);

            // Reset runs only on the first empty tick after an active one. Later empty ticks just
            // keep the phase at IDLE. Since idle starts true, a game that has never had players is
            // never reset here.
            if (!this.idle) {
                this.idle = true;

                ModLogger.log("[STAGE] No players in match '%s'! Restarting game.", this.game.getName());

                this.game.reset(BlockFrontMod.getInstance().getMatchContext());
                this.resetStage();
            }
            return true;
        }
        return false;
    }

    public void resetStage() {
        this.currentStage = this.firstStage.get();
    }

    public GameState2<G> getCurrentStage() {
        return this.currentStage;
    }
}
