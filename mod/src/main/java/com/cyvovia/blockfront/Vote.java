/*
 * Holds one vote in a game: a name, a type, a target name, yes and no counters, and a countdown.
 * onUpdate lowers the countdown by one per call until isReady reports zero, while addVote records
 * each ballot. onVotersUpdate and onVoteResult are empty here, so only subclasses give them
 * behavior, and VoteType builds each vote's chat title.
 */
package com.cyvovia.blockfront;

import java.util.List;
import java.util.UUID;
import java.util.function.Function;

import javax.annotation.Nonnull;

import net.minecraft.network.chat.Component;

public class Vote {
    protected final Game<?, ?, ?> game;
    protected String name;
    /**
     * Each addVote adds one with no cap, so as shorts a 32768th vote wraps the count to -32768.
     */
    protected short yesVotes = 0;
    protected short noVotes = 0;
    protected VoteType type;
    protected String targetName;
    /**
     * Starts at 0, so a new vote is ready until setTimeLeft gives it a positive count.
     */
    private long timeLeft = 0L;

    public Vote(@Nonnull Game<?, ?, ?> game, @Nonnull String name, @Nonnull VoteType type, @Nonnull String targetName) {
        this.game = game;
        this.name = name;
        this.type = type;
        this.targetName = targetName;
    }

    public Vote(@Nonnull Game<?, ?, ?> game, @Nonnull String name, short yesVotes, short noVotes, @Nonnull VoteType type, @Nonnull String targetName) {
        this.game = game;
        this.name = name;
        this.type = type;
        this.targetName = targetName;
        this.yesVotes = yesVotes;
        this.noVotes = noVotes;
    }

    /**
     * Ticking stops at zero, so it never pushes the time left negative. A negative value passed to
     * setTimeLeft stays as it is.
     */
    public void onUpdate() {
        if (this.timeLeft > 0L) {
            timeLeft--;
        }
    }

    public Game<?, ?, ?> getGame() {
        return this.game;
    }

    public void setTimeLeft(long timeLeft) {
        this.timeLeft = timeLeft;
    }

    public long getTimeLeft() {
        return this.timeLeft;
    }

    public boolean isReady() {
        // True at zero or below, so a negative value from setTimeLeft also counts as ready.
        return this.timeLeft <= 0L;
    }

    public String getName() {
        return this.name;
    }

    public short getYesVotes() {
        return this.yesVotes;
    }

    public short getNoVotes() {
        return this.noVotes;
    }

    public void addVote(boolean vote) {
        if (vote) {
            this.yesVotes++;
        } else {
            this.noVotes++;
        }
    }

    public void onVotersUpdate(@Nonnull List<UUID> voters) {

    }

    public void onVoteResult(boolean success, @Nonnull List<UUID> voters) {

    }

    public VoteType getType() {
        return this.type;
    }

    public String getTargetName() {
        return this.targetName;
    }

    /**
     * Defaults to the target name.
     */
    public String getLabel() { return this.getTargetName(); }

    public enum VoteType {
        /**
         * UNKNOWN builds the same kick message as KICK.
         */
        UNKNOWN((vote) -> Component.translatable("bf.message.vote.kick", vote.targetName)),
        KICK((vote) -> Component.translatable("bf.message.vote.kick", vote.targetName)),
        /**
         * These titles take no arguments, so the vote's targetName does not affect them.
         */
        SCRAMBLE_TEAMS((vote) -> Component.translatable("bf.message.vote.scramble.teams")),
        REMATCH((vote) -> Component.translatable("bf.message.vote.rematch"));

        /**
         * Applied to a Vote to build its title; only KICK and UNKNOWN read from the vote.
         */
        public final Function<Vote, Component> title;

        VoteType(@Nonnull Function<Vote, Component> title) {
            this.title = title;
        }
    }
}
