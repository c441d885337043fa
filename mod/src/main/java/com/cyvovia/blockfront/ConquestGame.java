/*
 * Main fighting stage between the Axis and Allies teams, run on a CountdownTimer. Each tick
 * advances the timer, reads both team scores, then lets players, capture points, the match and the
 * level update. Score and time thresholds trigger one-shot suspense sounds and a single winning
 * title. The stage finishes when the session's findWinner returns a non-null result for the shared
 * timer, and it hands over to ConquestRoundEnd. Players joining as new are spawned and greeted
 * individually.
 */
package com.cyvovia.blockfront;

import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.NotNull;

public class ConquestGame extends GameStage<ConquestMatch, ConquestSession> implements TimedPhase<ConquestMatch, ConquestSession>
{
    /**
     * Latches after the first winning title, so the title is sent at most once per stage instance,
     * even if the other team crosses the target later.
     */
    private boolean winnerAnnounced = false;

    /**
     * Each flag keeps its suspense cue from replaying on later ticks once its condition has been
     * met.
     */
    private boolean suspenseOneSent = false;
    private boolean suspenseTwoSent = false;
    private boolean suspenseThreeSent = false;
    /**
     * Single timer shared by tick, isFinished and getTimer; each new ConquestGame starts a fresh
     * one.
     */
    @NotNull
    private final CountdownTimer timer = new CountdownTimer(20, 0).setWarningThreshold(20);

    @Override
    public void onStart(@NotNull PhaseContext<ConquestMatch, ConquestSession> context) {
        InteractionRules.sendSoundQueue(context.getPlayers(),
                SoundQueueBuilder.create()
                        .addSound(AnnouncerLine.START)
                        .addDelay(5));
        // The warmup's end emptied every inventory (MatchRoundPhase): each player is spawned for the fight, with his class's loadout.
        context.getPlayers().forEach(uuid -> ConquestMatch.spawnPlayer(context.getGame(), context.getManager(), uuid, true));
    }

    @Override
    public void tick(@NotNull PhaseContext<ConquestMatch, ConquestSession> ctx) {
        ConquestMatch match = ctx.getGame();
        ConquestSession session = ctx.getMapProvider();
        ServerLevel level = ctx.getLevel();
        Set<UUID> participants = ctx.getPlayers();
        // The timer advances before anything is read, so the ticks-left value checked below
        // already counts this tick.
        timer.tick(participants);
        Team axis = session.getTeam("Axis");
        // The assert only runs with assertions enabled; otherwise a missing team makes getResource
        // throw a NullPointerException.
        assert axis != null;
        int axisScore = axis.getResource(MessageKind.SCORE);
        Team allies = session.getTeam("Allies");

        assert allies != null;
        int alliesScore = allies.getResource(MessageKind.SCORE);
        // Scores were read above, before capture points and updateGame run, so points gained
        // during this tick reach the thresholds only on the next tick.
        BlockUtil.updatePlayers(ctx.getPlayerContext(), participants);
        match.getCapturePoints().forEach((point) -> point.tick(level, participants));
        match.updateGame(ctx.getManager(), ctx.getPlayerContext(), level, participants);
        match.updateLevel(level);
        final int suspenseOneScore = 440;
        final int suspenseTwoScore = 460;
        final int suspenseThreeScore = 480;
        int timeLeft = timer.getTicksLeft();
        // Each suspense cue plays once, when either team reaches its score or the time left drops to its limit
        boolean oneShouldSend = (axisScore >= suspenseOneScore || alliesScore >= suspenseOneScore || timeLeft <= 120);
        // Example: with Axis at 430, Allies at 455 and 200 ticks left, only cue one fires; cue two
        // waits for 460 points or 60 ticks left.
        boolean twoShouldSend = (axisScore >= suspenseTwoScore || alliesScore >= suspenseTwoScore || timeLeft <= 60);
        boolean threeShouldSend = (axisScore >= suspenseThreeScore || alliesScore >= suspenseThreeScore || timeLeft <= 30);
        if (oneShouldSend && !suspenseOneSent) {
            suspenseOneSent = true;
            InteractionRules.sendSoundQueue(participants, SoundQueueBuilder.create().addRepeatingSound(AnnouncerLine.SUSPENSE_ONE));
        }
        if (twoShouldSend && !suspenseTwoSent) {
            suspenseTwoSent = true;
            InteractionRules.sendSoundQueue(participants, SoundQueueBuilder.create().addRepeatingSound(AnnouncerLine.SUSPENSE_TWO));
        }
        if (threeShouldSend && !suspenseThreeSent) {
            suspenseThreeSent = true;
            InteractionRules.sendSoundQueue(participants, SoundQueueBuilder.create().addRepeatingSound(AnnouncerLine.SUSPENSE_THREE));
        }

        if (!this.winnerAnnounced) {
            // Example: Axis reaching 250 first gets the title; if both teams reach 250 on the same
            // tick, Axis is checked first and is the one named.
            int target = 250;

            if (axisScore >= target) {
                this.winnerAnnounced = true;
                MutableComponent name = Component.literal(axis.getTeamInfo(match).getFaction().getName()).withStyle(ChatFormatting.GRAY);
                InteractionRules.sendTitle(match, Component.translatable("bf.message.gamemode.winning", name).withStyle(axis.getStyle()), 80, "game.winning");
            } else if (alliesScore >= target) {
                this.winnerAnnounced = true;
                MutableComponent name = Component.literal(allies.getTeamInfo(match).getFaction().getName()).withStyle(ChatFormatting.GRAY);
                InteractionRules.sendTitle(match, Component.translatable("bf.message.gamemode.winning", name).withStyle(allies.getStyle()), 80, "game.winning");
            }
        }
    }

    @Override
    public boolean isFinished(@NotNull PhaseContext<ConquestMatch, ConquestSession> context) {
        // Finishes as soon as findWinner yields any non-null result; the timer is passed in so
        // findWinner can take it into account.
        return context.getMapProvider().findWinner(context.getLevel(), context.getPlayers(), this.timer) != null;
    }

    @Override
    @NotNull
    public GameStage<ConquestMatch, ConquestSession> nextStage(@NotNull ConquestMatch match) {
        return new ConquestRoundEnd();
    }

    @Override
    @NotNull
    public GamePhase getTimeline() {
        return GamePhase.GAME;
    }

    @Override
    public void onPlayerAction(@NotNull PhaseContext<ConquestMatch, ConquestSession> ctx, @NotNull TeamJoinReason reason, @NotNull ServerPlayer player) {
        // Only NEW joins get a spawn and a greeting; other join reasons are ignored here.
        if (reason == TeamJoinReason.NEW) {
            ConquestMatch match = ctx.getGame();
            ConquestMatch.spawnPlayer(match, ctx.getManager(), player.getUUID(), true);
            InteractionRules.sendSoundQueueTo(player.getUUID(),
                    SoundQueueBuilder.create()
                            .addSoundAfterStop(AnnouncerLine.START_GENERIC)
                            .addDelay(5));
        }
    }

    @Override
    public CountdownTimer getTimer(@NotNull ConquestMatch match) {
        return this.timer;
    }
}
