/*
 * Runs one round of the defusal match, from a warmup countdown to a result. tick goes through
 * phases in order: warmupTimer counts down, finishRound hands out gear, then roundTimer runs until
 * a team is eliminated or time runs out, which sets the mode's active team; after that only
 * respawnTimer advances, and isReady turns true when it stops. onEnd then checks for a match
 * winner and may swap sides, and nextState picks what follows.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class GameRoundState extends GameState2<DefusalMode> implements CountdownProvider<DefusalMode> {

    /**
     * A team with 2 or more ROUND_WINS ends the match in checkWinner.
     */
    public static final int WIN_SCORE = 2;

    /**
     * Timers belong to the instance, so each GameRoundState created by nextState starts with fresh
     * countdowns.
     */
    public CooldownTimer warmupTimer = new CooldownTimer(0, 15).setWarningThreshold(20);
    public CooldownTimer roundTimer = new CooldownTimer(2, 0).setWarningThreshold(20);
    public CooldownTimer respawnTimer = new CooldownTimer(0, 10).setWarningThreshold(20);


    @Override
    public void onPlayerJoin(@Nonnull DefusalMode mode, @Nonnull ServerPlayer player, @Nonnull UUID uuid) {

    }

    @Override
    public void tick(@Nonnull DefusalMode mode, @Nonnull Level level, @Nonnull List<UUID> players) {
        DefusalGameLogic gameLogic = mode.getGameLogic();

        Team tAxis = gameLogic.getTeam("Axis");
        Team tAllies = gameLogic.getTeam("Allies");

        assert tAxis != null;
        assert tAllies != null;

        if (warmupTimer.isRunning()) {

            warmupTimer.tick(mode, players);

            // Only the tick that stops warmupTimer reaches this, because later ticks see it
            // stopped and skip the warmup branch, so finishRound runs once.
            if (!warmupTimer.isRunning()){
                finishRound(mode, players, tAxis, tAllies);
            }
            return;
        }

        if (mode.hasActiveTeam()) {

            // With a round winner already set, only the respawn countdown advances; isReady waits
            // on it.
            respawnTimer.tick(mode, players);
            return;
        }

        if (!mode.bombPlanted) {
            // The clock pauses while a bomb is planted, so the time-out branch cannot fire then
            // unless time had already run out.
            roundTimer.tick(mode, players);
        }

        // Allies are tested first, so if both teams are eliminated on one tick Axis wins; setting
        // the active team sends later ticks to the respawn branch, so one message is sent.
        if (GameUtil.isTeamEliminated(tAllies)) {
            mode.setActiveTeam(tAxis);
            GameUtil.broadcast(
                    gameLogic.getPlayers(),
                    Component.m_237113_("Team " + tAxis.getName() + " eliminated the enemy and have won the round!")
            );
        } else if (GameUtil.isTeamEliminated(tAxis)) {
            mode.setActiveTeam(tAllies);
            GameUtil.broadcast(
                    gameLogic.getPlayers(),
                    Component.m_237113_("Team " + tAllies.getName() + " eliminated the enemy and have won the round!")
            );
        } else if (!roundTimer.isRunning()) {
            // Time-out with both sides alive gives the round to Allies.
            mode.setActiveTeam(tAllies);
            GameUtil.broadcast(
                    gameLogic.getPlayers(),
                    Component.m_237113_("Team " + tAllies.getName() + " held the enemy back and have won the round!")
            );
        }

    }

    @Override
    public void startRound(@Nonnull DefusalMode mode, @Nonnull Level level, @Nonnull List<UUID> players) {
        // Bomb state from the previous round is cleared before players are reset and teleported;
        // bombReady is cleared again by finishRound.
        for (BombPoint bombPoint : mode.getBombPoints()) bombPoint.planted = false;
        mode.bombPlanted = false;
        mode.bombDefused = false;
        mode.bombReady = true;

        GameUtil.resetRound(mode);

        DefusalGameLogic gameLogic = mode.getGameLogic();
        Team tAxis = gameLogic.getTeam("Axis");
        Team tAllies = gameLogic.getTeam("Allies");

        assert tAxis != null;
        assert tAllies != null;

        for (UUID uuid : tAxis.getMembers()) {
            GameUtil.teleport(uuid, tAxis.getSpawn(mode));
        }
        for (UUID uuid : tAllies.getMembers()) {
            GameUtil.teleport(uuid, tAllies.getSpawn(mode));
        }

        // Players stay frozen through warmup until finishRound unfreezes them.
        GameUtil.freezePlayers(players);
    }

    @Override
    public boolean isReady(@Nonnull DefusalMode mode, @Nonnull Level level, @Nonnull List<UUID> players) {
        return !respawnTimer.isRunning();
    }

    @Override
    public void onEnd(@Nonnull DefusalMode mode, @Nonnull Level level, @Nonnull List<UUID> players) {
        mode.setActiveTeam(null);
        // After a round with no match winner, sides swap once this count reaches 5; because the
        // test is >=, rounds 5, 6 and later each swap again.
        mode.roundsToWin++;
        boolean hasWinner = checkWinner(mode, players);
        if (!hasWinner && mode.roundsToWin >= 5) swapTeams(mode);
    }

    @Override
    public void onIdle(@Nonnull DefusalMode mode, @Nonnull Level level, @Nonnull List<UUID> players) {

    }

    @Override
    public GameState2<DefusalMode> nextState(@Nonnull DefusalMode mode) {
        // A planted bomb hands control to DefusalGameType; otherwise the next round starts.
        return mode.isBombPlanted() ? new DefusalGameType() : new GameRoundState();
    }

    @Override
    public GameState getPhaseType() {
        return GameState.GAME;
    }

    @Override
    public CooldownTimer getTimer(@Nonnull DefusalMode mode) {
        if (warmupTimer.isRunning()) {
            return warmupTimer;
        }
        // Picks the timer by the same phase order tick uses.
        return mode.hasActiveTeam() ? respawnTimer : roundTimer;
    }

    /**
     * Only the Axis bomb carrier gets a bomb kit, while every Allies member gets a defuse kit;
     * players whose lookup returns null are not synced.
     */
    private static void finishRound(DefusalMode mode, List<UUID> players, Team tAxis, Team tAllies) {
        mode.bombReady = false;

        GameUtil.unfreezePlayers(players);
        GameUtil.clearInventories(players);

        GameUtil.giveLoadout(mode, tAxis);
        UUID bomber = tAxis.getBombCarrier();
        if (bomber != null) {
            GameUtil.giveItem(bomber, DefusalItems.bombKit, true);
        }

        GameUtil.giveLoadout(mode, tAllies);
        for (UUID defender : tAllies.getMembers()) {
            GameUtil.giveItem(defender, DefusalItems.defuseKit, true);
        }

        for (UUID uuid : players) {
            ServerPlayer player = GameUtil.getPlayer(uuid);
            if (player != null){
                GameUtil.syncPlayer(player);
            }
        }
    }

    public boolean checkWinner(DefusalMode mode, List<UUID> players) {
        DefusalGameLogic lgtms = mode.getGameLogic();
        Team tAxis   = lgtms.getTeam("Axis");
        Team tAllies = lgtms.getTeam("Allies");

        assert tAxis != null;
        assert tAllies != null;

        // Axis is checked first, so if both scores reach WIN_SCORE Axis wins; the winner becomes
        // the planting team before the match ends.
        int scoreAxis   = tAxis.getScore(ScoreType.ROUND_WINS);
        int scoreAllies = tAllies.getScore(ScoreType.ROUND_WINS);

        Team winner = null;

        if (scoreAxis >= WIN_SCORE) {
            winner = tAxis;
        } else if (scoreAllies >= WIN_SCORE) {
            winner = tAllies;
        }

        if (winner != null) {
            mode.setPlantingTeam(winner);
            mode.endGame(null, true, winner, null, players);
            return true;
        }

        return false;
    }

    public void swapTeams(DefusalMode mode) {
        DefusalGameLogic lgtms = mode.getGameLogic();
        Team tAxis = lgtms.getTeam("Axis");
        Team tAllies = lgtms.getTeam("Allies");

        assert tAxis != null;
        assert tAllies != null;

        // Member lists are copied before clearMembers so they survive; scores are swapped with the
        // members, so Axis 1 and Allies 0 becomes Axis 0 and Allies 1, following the players.
        ObjectArrayList<UUID> membersAxis   = new ObjectArrayList<>(tAxis.getMembers());
        ObjectArrayList<UUID> membersAllies = new ObjectArrayList<>(tAllies.getMembers());
        int scoreAxis   = tAxis.getScore(ScoreType.ROUND_WINS);
        int scoreAllies = tAllies.getScore(ScoreType.ROUND_WINS);

        tAxis.clearMembers();
        tAllies.clearMembers();

        tAxis.addMembers(membersAllies);
        tAllies.addMembers(membersAxis);

        tAxis.setScore(ScoreType.ROUND_WINS, scoreAllies);
        tAllies.setScore(ScoreType.ROUND_WINS, scoreAxis);

        GameUtil.giveLoadout(mode, tAxis);
        GameUtil.giveLoadout(mode, tAllies);
    }
}
