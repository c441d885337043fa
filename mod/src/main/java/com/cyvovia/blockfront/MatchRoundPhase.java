/*
 * Warmup stage whose end starts a round. It unfreezes the players, sends the Axis and Allies teams
 * to their spawns, runs onRoundStart and then onRoundEnd, and finally starts the round for the
 * phase's players. Subclasses override the hooks and may call playRoundSounds, which plays a sound
 * at one spawn of each team and a whistle at the map origin.
 */
package com.cyvovia.blockfront;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;

import com.cyvovia.blockfront.common.player.PlayerContext;

import org.jetbrains.annotations.NotNull;

public abstract class MatchRoundPhase<G extends Game<G, P, ?>, P extends MapProvider<G>> extends WarmupPhase<G, P> {
    public MatchRoundPhase(int warmupSeconds) {
        super(warmupSeconds);
    }

    @Override
    public void onEnd(@NotNull PhaseContext<G, P> context) {
        final Game<?, ?, ?> game = context.getGame();
        final MapProvider<?> map = context.getMapProvider();
        final PlayerContext playerContext = context.getPlayerContext();

        // Unfreezing comes first because WarmupPhase freezes players near the end of its
        // countdown.
        InteractionRules.unfreezePlayers(playerContext, context.getPlayers());

        // Both roles must exist. The asserts only check this when assertions are enabled;
        // otherwise a missing role fails at sendToSpawns.
        final Team axis = map.getTeam("Axis");
        final Team allies = map.getTeam("Allies");
        assert axis != null;
        assert allies != null;
        axis.sendToSpawns(playerContext, game);
        allies.sendToSpawns(playerContext, game);

        // onRoundEnd runs right after onRoundStart, so by default players are reset just before
        // the round starts. An override that skips the super call also skips that reset.
        this.onRoundStart(context);
        this.onRoundEnd(context);

        // Runs last, after the teleports and the reset.
        InteractionRules.startRound(
                context.getLevel(),
                context.getPlayers(),
                playerContext
        );
    }

    protected void onRoundStart(@NotNull PhaseContext<G, P> context) {
    }

    protected void onRoundEnd(@NotNull PhaseContext<G, P> context) {
        InteractionRules.resetPlayers(
                context.getLevel(),
                context.getGame(),
                context.getPlayers()
        );
    }

    protected final void playRoundSounds(@NotNull PhaseContext<G, P> context) {
        final Game<?, ?, ?> game = context.getGame();
        final MapProvider<?> map = context.getMapProvider();
        final ServerLevel serverLevel = context.getLevel();

        final Team axis = map.getTeam("Axis");
        final Team allies = map.getTeam("Allies");
        assert axis != null;
        assert allies != null;

        // Each role's sound comes from one of its spawns (the game's default position without one).
        final BlockPos allied = allies.pickRandomSpawn(game).toBlockPos();
        // The profile is drawn afresh from the team's icon on each call. A team's sound is skipped
        // when there is no profile or the profile has no such sound.
        final SoundProfile alliedSoundProfile = allies.getTeamIcon(game).getTeam().getRandomUnlock();
        if (alliedSoundProfile != null && alliedSoundProfile.getSeventhSound() != null) {
            serverLevel.playSound(null, allied, alliedSoundProfile.getSeventhSound().get(), SoundSource.PLAYERS, 5f, 1f);
        }

        final BlockPos axisBlock = axis.pickRandomSpawn(game).toBlockPos();
        final SoundProfile axisSoundProfile = axis.getTeamIcon(game).getTeam().getRandomUnlock();
        if (axisSoundProfile != null && axisSoundProfile.getSeventhSound() != null) {
            serverLevel.playSound(null, axisBlock, axisSoundProfile.getSeventhSound().get(), SoundSource.PLAYERS, 5f, 1f);
        }

        final PositionRotation origin = map.getOrigin();
        if (origin != null) {
            // The whistle plays at volume 30, against 5 for the team sounds, so it carries farther
            // from the origin.
            serverLevel.playSound(null, origin.toBlockPos(), Sounds.ambientLspHumanWhistle.get(), SoundSource.AMBIENT, 30f, 1f);
        }
    }
}
