/*
 * Runs one round of a match as a phase. startRound resets the listed players, clears the display
 * and counts the round. tick runs the preparation timer until the match reports a winner or the
 * timer stops, announces that outcome once, and from then on also ticks the end timer. isFinished
 * turns true once the end timer stops, and nextPhase then moves to IntermissionPhase2 from the
 * tenth round on, or to a new InGameState before that. tick and getActiveTimer share the
 * winnerAnnounced flag to decide which timer counts down.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.player.achievement.CloudAchievements;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class InGamePhase extends GameState2<Match> implements CountdownProvider<Match> {
   private final CooldownTimer preparationTimer = new CooldownTimer(5, 0).setWarningThreshold(15);
   private final CooldownTimer endTimer = new CooldownTimer(0, 15).setWarningThreshold(5);
   /**
    * Set once the winner is announced and never cleared, so each instance announces at most one
    * outcome.
    */
   private boolean winnerAnnounced = false;

   public void resetRound(@Nonnull Match match, @Nonnull Level level, @Nonnull List<UUID> sortedPlayers) {
      for (UUID uuid : sortedPlayers) {
         GameUtil.setScore(match, uuid, ScoreType.DEATHS, 0);
      }

      match.setPlayers(sortedPlayers);
   }

   public void tick(@Nonnull Match match, @Nonnull Level level, @Nonnull List<UUID> sortedPlayers) {
      // Ticked on every call, both before and after the announcement, not only while the winner is
      // still open.
      this.preparationTimer.tick(match, sortedPlayers);
      if (!this.winnerAnnounced) {
         Outcome outcome = match.getWinner();
         // Once the preparation timer has stopped, GOOD wins, and this replaces any winner the
         // match reported on the same tick.
         if (!this.preparationTimer.isRunning()) {
            outcome = Outcome.GOOD;
         }

         if (outcome != null) {
            this.announceWinner(match, outcome, sortedPlayers);
            this.winnerAnnounced = true;
         }
      } else {
         this.endTimer.tick(match, sortedPlayers);
      }
   }

   public boolean isFinished(@Nonnull Match match, @Nonnull Level level, @Nonnull List<UUID> sortedPlayers) {
      // Depends only on the end timer, which tick advances only after the winner has been
      // announced.
      return !this.endTimer.isRunning();
   }

   public void startRound(@Nonnull Match match, @Nonnull Level level, @Nonnull List<UUID> sortedPlayers) {
      match.resetPlayers(level, sortedPlayers);
      GameUtil.clearDisplay(match);
      match.roundCount++;
   }

   public void onEnd(@Nonnull Match match, @Nonnull Level level, @Nonnull List<UUID> sortedPlayers) {
   }

   public GameState2<Match> nextPhase(@Nonnull Match match) {
      // startRound raises roundCount, so once it reaches 10 the match goes to intermission; below
      // 10, a fresh game phase follows.
      return (GameState2<Match>)(match.roundCount >= 10 ? new IntermissionPhase2() : new InGameState());
   }

   @Override
   public GameState getPhaseType() {
      return GameState.GAME;
   }

   @Override
   public void onPlayerJoin(@Nonnull Match match, @Nonnull ServerPlayer serverPlayer, @Nonnull UUID playerUUID) {
   }

   public CooldownTimer getActiveTimer(@Nonnull Match match) {
      // The countdown shown follows the timer that tick is advancing: the preparation timer before
      // the announcement and the end timer after it.
      return this.winnerAnnounced ? this.endTimer : this.preparationTimer;
   }

   public void announceWinner(Match match, Outcome winner, List<UUID> players) {
      GameUtil.clearDisplay(match);
      GameUtil.playSound(players, winner.getWinSound());
      GameUtil.sendMessage(players, GameUtil.SEPARATOR);
      GameUtil.sendBlankLine(players);
      GameUtil.sendText(players, "/c " + ChatFormatting.WHITE + ChatFormatting.BOLD + match.getMapName().getString());
      int color = winner.getColor();
      Style style = Style.f_131099_.m_131148_(TextColor.m_131266_(color));
      GameUtil.sendMessage(players, Component.m_237113_("/c " + winner.getName() + " Won!").m_6270_(style).m_130940_(ChatFormatting.BOLD));

      // The traitor list is built once, before the loop, so every player is checked against the
      // same set.
      List<UUID> traitors = match.filterByStatus(PlayerStatus2.TRAITOR, players);
      for (UUID uuid : players) {
         // The win achievement is sent to the winning side only: the traitors when they won, the others when GOOD won.
         if (traitors.contains(uuid) != (winner == Outcome.GOOD)) {
            CloudConnection.sendPacket(new PlayerUpdatePacket(uuid, "achievement", CloudAchievements.ACH_MATCH_WIN_TTT.getId()));
         }
      }

      GameUtil.sendBlankLine(players);
      GameUtil.sendMessage(players, GameUtil.SEPARATOR);
   }
}
