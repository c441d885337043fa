package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerDataManager;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

/**
 * The votes of one game. On the server one vote runs at a time for its own time (the vote's
 * time left); then its result applies, its voters learn it ended and may vote again, and the game
 * waits {@link #VOTE_COOLDOWN} ticks before the next one. On the client it holds the vote the
 * server last reported.
 */
public final class VoteManager {
    public static final long VOTE_COOLDOWN = 20L * 60L * 2L;

    @Nullable
    private Vote activeVote;
    @Nonnull
    private final List<UUID> voters = new ObjectArrayList<>();
    @Nonnull
    private final Timer timer = new Timer();
    private long cooldown;
    private int sentYes;
    private int sentNo;

    @Nullable
    public Vote getActiveVote() {
        return this.activeVote;
    }

    public void setActiveVote(@Nullable Vote vote) {
        this.activeVote = vote;
    }

    /** The same as {@link #setActiveVote}, under the name the vote-end packet uses. */
    public void setVote(@Nullable Vote vote) {
        this.setActiveVote(vote);
    }

    @Nonnull
    public Timer getTimer() {
        return this.timer;
    }

    /** Ticks until the game may start another vote. */
    public long getCooldown() {
        return this.cooldown;
    }

    /** Starts the vote among the players and shows it to them. */
    public void startVote(@Nonnull Vote vote, @Nonnull List<UUID> players) {
        this.activeVote = vote;
        this.voters.clear();
        this.voters.addAll(players);
        this.timer.setTime(vote.getTimeLeft());
        this.sentYes = vote.getYesVotes();
        this.sentNo = vote.getNoVotes();
        this.send(new PacketVoteData(vote));
    }

    /** Once per server tick of the game: counts the vote down, shows changed counts, ends it when its time is up. */
    public void tick() {
        if (this.cooldown > 0L) {
            this.cooldown--;
        }
        final Vote vote = this.activeVote;
        if (vote == null) {
            return;
        }
        vote.onUpdate();
        this.timer.setTime(vote.getTimeLeft());
        if (vote.getYesVotes() != this.sentYes || vote.getNoVotes() != this.sentNo) {
            this.sentYes = vote.getYesVotes();
            this.sentNo = vote.getNoVotes();
            vote.onVotersUpdate(this.voters);
            this.send(new PacketVoteData(vote));
        }
        if (!vote.isReady()) {
            return;
        }
        // More yes than no votes carry it; a tie fails.
        final boolean success = vote.getYesVotes() > vote.getNoVotes();
        vote.onVoteResult(success, this.voters);
        if (success && vote.getType() == Vote.VoteType.KICK) {
            final ServerPlayer target = InteractionRules.findPlayer(vote.getTargetName());
            if (target != null) {
                InteractionRules.disconnectPlayers(List.of(target.getUUID()),
                        Component.translatable("bf.message.vote.kick", vote.getTargetName()).withStyle(ChatFormatting.RED));
            }
        }
        this.send(new VoteEndPacket());
        for (UUID uuid : this.voters) {
            PlayerDataManager.getRoundData(uuid).setSuppressed(false);
        }
        this.voters.clear();
        this.activeVote = null;
        this.cooldown = VOTE_COOLDOWN;
    }

    private void send(@Nonnull CustomPacketPayload payload) {
        for (UUID uuid : this.voters) {
            final ServerPlayer player = InteractionRules.getPlayer(uuid);
            if (player != null) {
                PacketDispatcher.sendToPlayer(payload, player);
            }
        }
    }

    /** The time left on the running vote, in ticks. */
    public static final class Timer {
        private long time;

        public void setTime(long time) {
            this.time = time;
        }

        public long getTime() {
            return this.time;
        }
    }
}
