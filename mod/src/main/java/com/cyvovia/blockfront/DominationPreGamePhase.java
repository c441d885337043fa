/*
 * Pre-game phase that waits for enough players and then runs a short countdown before the match.
 * While the player count is too low, the timer is not ticked. Once it is high enough, the timer is
 * cut to at most 15 and ticked, and participants are alerted during its last 5. When the countdown
 * stops or everyone leaves, onExit sets up both teams, the level and the players, and then plays
 * voice lines and an ambient sound. The next phase is DominationGamePhase.
 */
package com.cyvovia.blockfront;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.RegistryObject;

public class DominationPreGamePhase extends GameState2<DominationGame> implements StageListener<DominationGame> {

    public CooldownTimer countdown = new CooldownTimer(0, 30).setWarningThreshold(15);

    @Override
    public void onEnter(@Nonnull DominationGame game, @Nonnull Level level, @Nonnull List<UUID> participants) {
    }

    @Override
    public void update(@Nonnull DominationGame gameMode, @Nonnull Level level, @Nonnull List<UUID> participants) {
        if (gameMode.hasEnoughPlayers(participants)) {
            // Any remaining count above 16 is cut to 15, so a timer starting at 30 jumps to 15 as
            // soon as the game has enough players. A count of exactly 16 is left as it is.
            if (this.countdown.getTicksLeft() > 16) {
                this.countdown.setTicksLeft(15);
            }

            this.countdown.tick(gameMode, participants);
        }

        // The alert runs on every update while the timer is running and at or below 5, so
        // participants are alerted repeatedly, not once.
        if (this.countdown.isRunning()) {
            if (this.countdown.getTicksLeft() <= 5) {
                GameUtil.alertPlayers(participants);
            }
        }
    }

    @Override
    public boolean isComplete(@Nonnull DominationGame game, @Nonnull Level level, @Nonnull List<UUID> participants) {
        // Either condition ends the phase, so an empty participant list skips the countdown
        // entirely.
        return participants.isEmpty() || !this.countdown.isRunning();
    }

    @Override
    public void onExit(@Nonnull DominationGame game, @Nonnull Level level, @Nonnull List<UUID> participants) {
        final ConquestMode2 gameMode = game.getTeamManager();

        // Order matters here. Players are updated first, then both teams get their game-start
        // call, the level is prepared, and only after that are players set up and reset for the
        // match.
        GameUtil.updatePlayers(participants);

        final Team axisTeam = gameMode.getTeam("Axis");
        final Team alliesTeam = gameMode.getTeam("Allies");
        // The asserts only run when assertions are enabled. Without them, a missing team fails
        // with a NullPointerException at onGameStart instead.
        assert axisTeam != null;
        assert alliesTeam != null;

        axisTeam.onGameStart(game);
        alliesTeam.onGameStart(game);
        game.prepareLevel(level);
        GameUtil.setupPlayers(game, participants);
        GameUtil.resetPlayers(participants);

        // Play voicelines
        final RegistryObject<SoundEvent> voiceAllies = alliesTeam.getFaction(game).getInfo().getRandomBotVoice().getSound();
        final RegistryObject<SoundEvent> voiceAxis = axisTeam.getFaction(game).getInfo().getRandomBotVoice().getSound();

        // Each voice plays at its team's first spawn, cast to TeamSpawn. A team with no spawns
        // throws here before any sound is played.
        final BlockPos soundPosA = ((TeamSpawn) alliesTeam.getSpawns().get(0)).getPosition();
        final BlockPos soundPosX = ((TeamSpawn) axisTeam.getSpawns().get(0)).getPosition();
        if (voiceAllies != null) level.m_5594_(null, soundPosA, voiceAllies.get(), SoundSource.PLAYERS, 5.0F, 1.0F);
        if (voiceAxis != null) level.m_5594_(null, soundPosX, voiceAxis.get(), SoundSource.PLAYERS, 5.0F, 1.0F);

        // Play ambient sound
        level.m_5594_(null, gameMode.getOrigin().getPosition(), Sounds.AMBIENT_LSP_HUMAN_WHISTLE.get(), SoundSource.AMBIENT, 30.0F, 1.0F);
    }

    @Override
    public void onPhaseTick(@Nonnull DominationGame game, @Nonnull Level level, @Nonnull List<UUID> participants) {
    }

    @Override
    public GameState2<DominationGame> nextPhase(@Nonnull DominationGame game) {
        return new DominationGamePhase();
    }

    @Override
    public GameState getPhaseType() {
        return GameState.PRE_GAME;
    }

    @Override
    public void onPlayerJoin(@Nonnull DominationGame game, @Nonnull ServerPlayer player, @Nonnull UUID uuid) {
    }

    public CooldownTimer getCountdown(@Nonnull DominationGame game) {
        return this.countdown;
    }
}
