/*
 * Holds one in-game vote: a type, a target string, yes and no tallies, and a countdown in update
 * steps. Callers call onUpdate on each step and addVote once per ballot, and isReady reports when
 * time is up. Here resolve and onResolved do nothing; subclasses override them to decide the vote
 * and act on it. VoteType maps each kind of vote to a function that builds its title from the
 * vote.
 */
package com.cyvovia.blockfront;

import java.util.List;
import java.util.UUID;
import java.util.function.Function;

import javax.annotation.Nonnull;

import net.minecraft.network.chat.Component;

public class Vote {

    protected final Game<?, ?, ?, ?> game;
    protected String name;
    protected short yesVotes = 0;
    protected short noVotes = 0;
    protected VoteType type;
    protected String target;
    private long timeLeft = 0L;

    public Vote(@Nonnull Game<?, ?, ?, ?> game, @Nonnull String name, @Nonnull VoteType type, @Nonnull String target) {
        this.game = game;
        this.name = name;
        this.type = type;
        this.target = target;
    }

    /**
     * Seeds both tallies, unlike the other constructor, which starts them at zero.
     */
    public Vote(@Nonnull Game<?, ?, ?, ?> game, @Nonnull String name, short yesVotes, short noVotes, @Nonnull VoteType type, @Nonnull String target) {
        this.game = game;
        this.name = name;
        this.type = type;
        this.target = target;
        this.yesVotes = yesVotes;
        this.noVotes = noVotes;
    }

    /**
     * Counts down by one per call and stops at zero. A negative value from setTimeLeft is left as
     * is and already counts as ready.
     */
    public void onUpdate() {

        if (this.timeLeft > 0L) {
            --this.timeLeft;
        }
    }

    public void resolve(@Nonnull List<UUID> players) {
    }

    public void onResolved(boolean passed, @Nonnull List<UUID> players) {
    }

    public Game<?, ?, ?, ?> getGame() {
        return this.game;
    }

    public void setTimeLeft(long timeLeft) {
        this.timeLeft = timeLeft;
    }

    public long getTimeLeft() {
        return this.timeLeft;
    }

    /**
     * This is also true for a vote whose time was never set, since timeLeft starts at 0.
     */
    public boolean isReady() {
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

    public VoteType getType() {
        return this.type;
    }

    public String getTarget() {
        return this.target;
    }

    /**
     * Tallies are shorts, so a count of 32767 wraps to -32768 on the next vote.
     */
    public void addVote(boolean yay) {
        
        if (yay) {
            ++this.yesVotes;
        }
        else {
            ++this.noVotes;
        }
    }

    public enum VoteType {
        /**
         * UNKNOWN shares the kick key and also takes the target as its argument.
         */
        UNKNOWN(x -> Component.m_237110_("bf.message.vote.kick", new Object[] { x.target })),
        KICK(x -> Component.m_237110_("bf.message.vote.kick", new Object[] { x.target })),
        /**
         * These two titles ignore the target.
         */
        SCRAMBLE_TEAMS(x -> Component.m_237115_("bf.message.vote.scramble.teams")),
        REMATCH(x -> Component.m_237115_("bf.message.vote.rematch"));

        public final Function<Vote, Component> title;

        VoteType(@Nonnull Function<Vote, Component> title) {
            this.title = title;
        }
    }
}
