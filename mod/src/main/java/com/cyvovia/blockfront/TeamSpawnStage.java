/*
 * Warmup stage for two-team games with teams named Axis and Allies. When warmup ends it unfreezes
 * players, sets up both teams and runs the onSetup hook. It then announces the start and syncs
 * players to the level. Subclasses may override onSetup and announceStart and call
 * playStartSounds.
 */
package com.cyvovia.blockfront;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;

import org.jetbrains.annotations.NotNull;

import com.cyvovia.blockfront.common.player.GamePlayer;

public abstract class TeamSpawnStage<G extends Game<G, P, ?>, P extends GameState<G>> extends WarmupStage<G, P> {

    public TeamSpawnStage(int warmupTime) {
        super(warmupTime);
    }

    @Override
    public void onExit(@NotNull PhaseContext<G, P> context) {
        Game<G, P, ?> game = context.getGame();
        P state = context.getState();
        GamePlayer manager = context.getPlayerManager();

        PlayerLookup.unfreezePlayers(manager, context.getPlayers());

        Team axis = state.getTeam("Axis");
        Team allies = state.getTeam("Allies");

        // The assert runs only with assertions enabled; without them, a missing team fails at
        // setupPlayers with a NullPointerException.
        assert axis != null && allies != null;

        axis.setupPlayers(manager, game);
        allies.setupPlayers(manager, game);
        // Runs after both teams are set up and before the announcement, so overrides see
        // configured teams.
        this.onSetup(context);

        this.announceStart(context);
        PlayerLookup.syncPlayers(context.getLevel(), context.getPlayers(), manager);
    }

    protected void onSetup(@NotNull PhaseContext<G, P> context) {

    }

    protected void announceStart(@NotNull PhaseContext<G, P> context) {
        PlayerLookup.announceGameStart(context.getLevel(), context.getGame(), context.getPlayers());
    }

    protected final void playStartSounds(@NotNull PhaseContext<G, P> context) {
        Game<G, P, ?> game = context.getGame();
        P state = context.getState();
        ServerLevel level = context.getLevel();
        Team axis = state.getTeam("Axis");
        Team allies = state.getTeam("Allies");

        assert axis != null && allies != null;

        // Each team needs at least one spawn, since getFirst throws on an empty list. Its faction
        // sound plays at that first spawn only when the profile and its sound are present.
        BlockPos alliesPos = allies.getSpawns().getFirst().getBlockPos();
        SoundProfile2 alliesSound = allies.getFaction(game).getSettings().getSoundProfile();
        if (alliesSound != null && alliesSound.getSoundSeven() != null) {
            level.playSound(null, alliesPos, alliesSound.getSoundSeven().get(), SoundSource.PLAYERS, 5.0F, 1.0F);
        }

        BlockPos axisPos = axis.getSpawns().getFirst().getBlockPos();
        SoundProfile2 axisSound = axis.getFaction(game).getSettings().getSoundProfile();
        if (axisSound != null && axisSound.getSoundSeven() != null) {
            level.playSound(null, axisPos, axisSound.getSoundSeven().get(), SoundSource.PLAYERS, 5.0F, 1.0F);
        }

        PositionRotation randomSpawn = state.getRandomSpawn();
        if (randomSpawn != null) {
            // The ambient cue is skipped when the state has no random spawn.
            level.playSound(null, randomSpawn.getBlockPos(), Sounds.MATCH_START_AMBIENT.get(), SoundSource.AMBIENT, 30.0F, 1.0F);
        }
    }
}
