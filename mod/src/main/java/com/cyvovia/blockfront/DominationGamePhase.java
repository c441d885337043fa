/*
 * Main play phase of a domination match. Each update ticks the countdown, refreshes players, ticks
 * every game module and then the game itself, and announces the first team to reach 250 score.
 * isComplete ends the phase when no participants remain, when the countdown stops running, or when
 * a team reaches 500. onExit then finishes the game ranked by score, and control passes to
 * DominationEndPhase. The timer and the announcement flag are fields of this instance, so each new
 * phase object starts with its own state.
 */
package com.cyvovia.blockfront;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class DominationGamePhase extends GameState2<DominationGame> implements StageListener<DominationGame> {

    /**
     * Set once so the 250-point announcement is sent a single time per phase instance, even though
     * update keeps running every tick.
     */
    public boolean winnerAnnounced = false;

    public CooldownTimer countdown = new CooldownTimer(20, 0).setWarningThreshold(20);

    @Override
    public void onEnter(@Nonnull DominationGame game, @Nonnull Level level, @Nonnull List<UUID> participants) {
    }

    @Override
    public void update(@Nonnull DominationGame game, @Nonnull Level level, @Nonnull List<UUID> participants) {
        this.countdown.tick(game, participants);

        // Scores are read before the modules and the game tick. A team that crosses 250 during
        // this tick is therefore announced on the next update.
        final ConquestMode2 gameMode = game.getTeamManager();
        final Team axisTeam = gameMode.getTeam("Axis");
        final int axisScore = axisTeam.getStat(ScoreType.SCORE);
        final Team alliesTeam = gameMode.getTeam("Allies");
        final int alliesScore = alliesTeam.getStat(ScoreType.SCORE);

        GameUtil.updatePlayers(participants);
        game.modules.forEach(module -> module.tick(level, participants));
        game.onTick(level, participants);

        // Announce the leading team once, when it first reaches the threshold
        if (!this.winnerAnnounced) {
            int winScore = 250;
            // Axis is checked first. If both teams are at or over 250 on the same update, for
            // example Axis 260 and Allies 255, only the Axis message is sent, and the flag then
            // blocks the Allies one for good.
            if (axisScore >= winScore) {
                this.winnerAnnounced = true;

                final MutableComponent announcement = Component.m_237115_("bf.message.gamemode.domination.winning.axis").m_130948_(axisTeam.getStyle());
                GameUtil.broadcast(participants, GameUtil.ANNOUNCEMENT, announcement);
            } else if (alliesScore >= winScore) {
                this.winnerAnnounced = true;

                final MutableComponent announcement = Component.m_237115_("bf.message.gamemode.domination.winning.allies").m_130948_(alliesTeam.getStyle());
                GameUtil.broadcast(participants, GameUtil.ANNOUNCEMENT, announcement);
            }
        }
    }

    @Override
    public boolean isComplete(@Nonnull DominationGame game, @Nonnull Level level, @Nonnull List<UUID> participants) {
        ConquestMode2 gameMode = game.getTeamManager();
        int axisScore = gameMode.getTeam("Axis").getStat(ScoreType.SCORE);
        int alliesScore = gameMode.getTeam("Allies").getStat(ScoreType.SCORE);
        // Any single condition ends the phase: an empty participant list, a countdown that is no
        // longer running, or either team at 500 or more.
        return participants.isEmpty() || !this.countdown.isRunning() || axisScore >= 500 || alliesScore >= 500;
    }

    @Override
    public void onExit(@Nonnull DominationGame game, @Nonnull Level level, @Nonnull List<UUID> participants) {
        game.finishGame(ScoreType.SCORE, true, game.getTeamManager().getTeams(), null, participants);
        GameUtil.alertPlayers(participants);
    }

    @Override
    public void onPhaseTick(@Nonnull DominationGame game, @Nonnull Level level, @Nonnull List<UUID> participants) {
    }

    @Override
    public GameState2<DominationGame> nextPhase(@Nonnull DominationGame game) {
        return new DominationEndPhase();
    }

    @Override
    public GameState getPhaseType() {
        return GameState.GAME;
    }

    @Override
    public void onPlayerJoin(@Nonnull DominationGame game, @Nonnull ServerPlayer player, @Nonnull UUID uuid) {
    }

    /**
     * The game argument is ignored; this returns the same timer instance that update ticks.
     */
    public CooldownTimer getCountdown(@Nonnull DominationGame game) {
        return this.countdown;
    }
}
