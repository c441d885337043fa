/*
 * Decides a vote aimed at one player. An offline target is treated as evading the vote. Otherwise
 * the yes tally is compared against half of a count built from the target's team, and the outcome
 * goes to onResolved.
 */
package com.cyvovia.blockfront;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;

public abstract class PlayerVote extends Vote {

    public PlayerVote(@Nonnull Game<?, ?, ?, ?> game, @Nonnull String name, @Nonnull VoteType type, @Nonnull String target) {
        super(game, name, type, target);
    }

    @Override
    public void resolve(@Nonnull List<UUID> players) {

        ServerPlayer player = GameUtil.getPlayer(this.target);

        // The target is no longer online: treat it as vote evasion.
        if (player == null) {

            MutableComponent component = Component.m_237110_("bf.message.ingame.ac.kick", new Object[]{this.target})
                    .m_130940_(ChatFormatting.RED);

            // The sound goes to every player in the team state, while the message goes only to the
            // players passed in.
            GameUtil.playSound(this.game.getTeamState().getPlayers(), ModSounds.MATCH_VOTE_SUCCESS);
            GameUtil.sendMessage(players, component);
            // onResolved is skipped on this path, so subclass handling never runs for an evading
            // target.
            CloudLoginConnection.sendPacket(new TimedStringPacket(this.target, 30, TimeUnit.MINUTES, "Vote-evasion"));

            return;
        }

        UUID uuid = player.m_20148_();
        int count = this.game.getTeamState().getTeam(uuid).getMembers().size() + this.noVotes;
        // This is integer halving: a team of 4 with 1 no vote gives count 5 and required 2, so 3
        // yes votes pass.
        int required = count / 2;

        boolean pass = this.yesVotes > required;

        GameUtil.playSound(players, pass ? ModSounds.MATCH_VOTE_SUCCESS : ModSounds.MATCH_VOTE_FAIL);
        this.onResolved(pass, players);
    }
}
