/*
 * Holds players in a pre-match countdown, then forms teams and starts the match. tick advances
 * preGameTimer only while mode.checkWinner(players) returns true, and otherwise holds it at 20 and
 * unfreezes players. When the timer stops, isReady lets the state end; onEnd resets both teams,
 * assigns players and starts the match, and nextState moves to GameRoundState.
 */
package com.cyvovia.blockfront;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class PreGameState extends GameState2<DefusalMode> implements CountdownProvider<DefusalMode> {

    public CooldownTimer preGameTimer = new CooldownTimer(0, 15).setWarningThreshold(15);

    @Override
    public void startRound(@Nonnull DefusalMode mode, @Nonnull Level level, @Nonnull List<UUID> players) {

    }

    @Override
    public void onPlayerJoin(@Nonnull DefusalMode mode, @Nonnull ServerPlayer player, @Nonnull UUID uuid) {

    }

    @Override
    public void tick(@Nonnull DefusalMode mode, @Nonnull Level level, @Nonnull List<UUID> players) {
        if (mode.checkWinner(players)) {
            preGameTimer.tick(mode, players);
        }
        else {
            // Holding the value at 20 makes the countdown resume from there each time the
            // condition holds again.
            preGameTimer.setTicksLeft(20);
            GameUtil.unfreezePlayers(players);
        }

        // shorten the countdown once enough players are present
        if (players.size() >= 6 && preGameTimer.getTicksLeft() > 16) {
            // For example, 6 players with 18 left drop it to 15, while 16 or fewer is left alone.
            preGameTimer.setTicksLeft(15);
        }

        if (preGameTimer.isRunning() && preGameTimer.getTicksLeft() <= 5) {
            // Players are frozen for the last 5 of the countdown, before onEnd unfreezes them and
            // assigns teams.
            GameUtil.freezePlayers(players);
        }
    }

    @Override
    public boolean isReady(@Nonnull DefusalMode mode, @Nonnull Level level, @Nonnull List<UUID> players) {
        return !preGameTimer.isRunning();
    }

    @Override
    public void onIdle(@Nonnull DefusalMode mode, @Nonnull Level level, @Nonnull List<UUID> players) {

    }

    @Override
    public void onEnd(@Nonnull DefusalMode mode, @Nonnull Level level, @Nonnull List<UUID> players) {
        DefusalGameLogic gameLogic = mode.getGameLogic();

        GameUtil.unfreezePlayers(players);
        Team tAxis = gameLogic.getTeam("Axis");
        Team tAllies = gameLogic.getTeam("Allies");

        assert tAxis != null;
        assert tAllies != null;

        tAxis.reset(mode);
        tAllies.reset(mode);

        GameUtil.assignTeams(mode, players);
        GameUtil.startMatch(players);
    }

    @Override
    public GameState2<DefusalMode> nextState(@Nonnull DefusalMode mode) {
        return new GameRoundState();
    }

    @Override
    public GameState getPhaseType() {
        return GameState.PRE_GAME;
    }

    @Override
    public CooldownTimer getTimer(@Nonnull DefusalMode mode) {
        return preGameTimer;
    }

}
