/*
 * Runs the lobby before a wave game. On start it refreshes teams, prepares the game, resets the
 * round and loads the first map entry. Each tick then drives a countdown that advances only while
 * there are enough players. The phase ends when the countdown stops or nobody is present; it then
 * shows a wave popup and hands over to GamePhase2.
 */
package com.cyvovia.blockfront;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class PreGamePhase2 extends GameState2<GameSource> implements CountdownProvider<GameSource> {
    public CooldownTimer countdown = new CooldownTimer(0, 15).setWarningThreshold(15);

    @Override
    public void onWaveStart(@Nonnull GameSource game, @Nonnull Level level, @Nonnull List<UUID> players) {
        game.teamEntries.forEach((teamEntry) -> teamEntry.refresh(level, false));
        GameUtil.prepareGame(game);
        game.resetRound();
        // The round is reset before the map loads, and the first entry of mapEntries is always the
        // one used.
        game.loadMapEntry(level, game.mapEntries.get(0));
    }

    @Override
    public void tickWave(@Nonnull GameSource game, @Nonnull Level level, @Nonnull List<UUID> players) {
        int playerCount = players.size();
        if (game.hasEnoughPlayers(players)) {
            this.countdown.tick(game, players);
        } else if (this.countdown.getTicksLeft() < 15) {
            this.countdown.setTicksLeft(15);
            GameUtil.refreshPlayers(players);
        }
        // With enough players the countdown is shortened
        if (playerCount >= 6) {
            // Only values above 16 are cut: 20 becomes 15, while 16 stays 16. This check runs
            // after the tick, whether or not the countdown advanced.
            if (this.countdown.getTicksLeft() > 16) {
                this.countdown.setTicksLeft(15);
            }
        }
    }

    @Override
    public boolean canEnd(@Nonnull GameSource game, @Nonnull Level level, @Nonnull List<UUID> players) {
        // An empty player list ends the phase without waiting for the countdown.
        return players.isEmpty() || !this.countdown.isRunning();
    }

    @Override
    public void onWaveEnd(@Nonnull GameSource game, @Nonnull Level level, @Nonnull List<UUID> players) {
        GameUtil.refreshPlayers(players);
        GameUtil.playSound(players, game.gameConfig.getRoundStartSound());
        MutableComponent waveText = Component.m_237113_(String.valueOf(game.wave)).m_130940_(ChatFormatting.RED);
        GameUtil.sendPopup(players, Component.m_237110_("bf.message.gamemode.infected.popup.wave", waveText).m_130940_(ChatFormatting.DARK_RED).m_130940_(ChatFormatting.BOLD));
        GameUtil.notifyWaveStart(players);
    }

    @Override
    public void onWaveCleanup(@Nonnull GameSource game, @Nonnull Level level, @Nonnull List<UUID> players) {

    }

    @Override
    public GameState2<GameSource> createNextPhase(@Nonnull GameSource game) {
        return new GamePhase2();
    }

    @Override
    public GameState getPhaseType() {
        return GameState.PRE_GAME;
    }

    @Override
    public void onPlayerJoin(@Nonnull GameSource game, @Nonnull ServerPlayer player, @Nonnull UUID uuid) {

    }

    @Override
    public CooldownTimer getCountdown(@Nonnull GameSource game) {
        return this.countdown;
    }
}
