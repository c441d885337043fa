/*
 * Runs the conquest phase of a match on the server. Each tick it advances the phase timer, ticks
 * players, objectives, flags and modifiers, and periodically syncs match data. It broadcasts one
 * announcement when either team's points fall to 250 or below. The match finishes when no players
 * remain, the timer stops, or a team's points reach zero. endGame then awards the match to the
 * team manager's winning team and resets the players.
 */
package com.cyvovia.blockfront;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class ConquestMode extends GameState2<ConquestMatch> implements CountdownProvider<ConquestMatch> {

    /**
     * Set when the 250-point announcement is sent so it goes out only once per instance;
     * isFinished does not read it.
     */
    public boolean gameOver = false;
    /**
     * Ticks left until the next match-data sync; starting at 0 makes the very first tick sync.
     */
    private int tickCounter2 = 0;
    /**
     * Phase timer, advanced each tick and exposed through getTicker; once it stops running,
     * isFinished reports the match as over.
     */
    public CooldownTimer ticker = new CooldownTimer(20, 0).setWarningThreshold(20);


    @Override
    public void onMatchStart(@Nonnull ConquestMatch match, @Nonnull Level level, @Nonnull List<UUID> alivePlayers) {

    }

    @Override
    public void tick(@Nonnull ConquestMatch match, @Nonnull Level level, @Nonnull List<UUID> alivePlayers) {

        this.ticker.tick(match, alivePlayers);

        TeamManager tm = match.getTeamManager();
        Team axis = tm.getTeam("Axis");
        Team allies = tm.getTeam("Allies");

        // Check win state.
        int axisPoints = axis.getScore(TeamScoreType.POINTS);
        int alliesPoints = allies.getScore(TeamScoreType.POINTS);
        GameUtil.tickPlayers(alivePlayers);
        match.objectives.forEach(c -> c.tick(level, alivePlayers));
        match.flags.forEach(flag -> flag.tick(match, level));
        for (MatchModifier m : match.modifiers) {
            m.tick(match, level, alivePlayers);
        }

        // Runs every sixth tick
        if (this.tickCounter2-- <= 0) {
            this.tickCounter2 = 5;
            match.syncMatchData(level, alivePlayers);
        }

        if (!this.gameOver) {
            int i = 250;
            // Allies are checked first, so if both teams are at or below 250 on the same tick only
            // the Axis message is sent; low Allies points mean Axis is winning.
            if (alliesPoints <= i) {
                this.gameOver = true;

                MutableComponent announcement = Component.m_237115_("bf.message.gamemode.conquest.winning.axis")
                        .m_130948_(axis.getStyle());

                GameUtil.broadcastMessage(alivePlayers, GameUtil.ALERT_SOUND, announcement);
            } else if (axisPoints <= i) {
                this.gameOver = true;

                MutableComponent announcement = Component.m_237115_("bf.message.gamemode.conquest.winning.allies")
                        .m_130948_(allies.getStyle());

                GameUtil.broadcastMessage(alivePlayers, GameUtil.ALERT_SOUND, announcement);
            }
        }
    }

    @Override
    public boolean isFinished(@Nonnull ConquestMatch match, @Nonnull Level level, @Nonnull List<UUID> alivePlayers) {
        TeamManager tm = match.getTeamManager();
        // A team with no stored points counts as 500, so a missing score cannot end the match
        // through the zero check.
        int axis = tm.getTeam("Axis").getScoreOrDefault(TeamScoreType.POINTS, 500);
        int allies = tm.getTeam("Allies").getScoreOrDefault(TeamScoreType.POINTS, 500);

        return alivePlayers.isEmpty() || !this.ticker.isRunning() || axis <= 0 || allies <= 0;
    }

    @Override
    public void endGame(@Nonnull ConquestMatch match, @Nonnull Level level, @Nonnull List<UUID> alivePlayers) {
        // The winner comes from the team manager rather than from the point checks above, and
        // players are reset only after the match is finished.
        match.finishMatch(ScoreType.GAME_OVER, true, match.getTeamManager().getWinningTeam(), null, alivePlayers);
        GameUtil.resetPlayers(alivePlayers);
    }

    @Override
    public void onMatchEnd(@Nonnull ConquestMatch match, @Nonnull Level level, @Nonnull List<UUID> alivePlayers) {

    }

    @Override
    public GameState2<ConquestMatch> createRules(@Nonnull ConquestMatch abstractMatch) {
        // Returns a fresh ConquestRules object rather than this instance.
        return new ConquestRules();
    }

    @Override
    public GameState getPhaseType() {
        return GameState.GAME;
    }

    @Override
    public void onPlayerJoin(@Nonnull ConquestMatch match, @Nonnull ServerPlayer player, @Nonnull UUID uuid) {

    }


    @Override
    public CooldownTimer getTicker(@Nonnull ConquestMatch match) {
        return this.ticker;
    }
}
