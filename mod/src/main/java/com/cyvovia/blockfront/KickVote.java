/*
 * Acts on the outcome of a kick vote. It announces pass or fail to the given players, and on a
 * pass it gives an online target the kick.self text and starts a cooldown.
 */
package com.cyvovia.blockfront;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class KickVote extends PlayerVote {

    public KickVote(@Nonnull Game<?, ?, ?, ?> game, @Nonnull String name, @Nonnull VoteType type, @Nonnull String target) {
        super(game, name, type, target);
    }

    @Override
    public void onResolved(boolean pass, @Nonnull List<UUID> players) {

        // With no target there is nothing to announce, so the method returns at once.
        if (this.target == null) {
            return;
        }

        if (pass) {

            GameUtil.sendTitle(players,
                    Component.m_237115_("bf.message.ingame.vote.kick.successful.title"),
                    Component.m_237110_("bf.message.ingame.vote.kick.successful", new Object[]{this.target}));

            ServerPlayer player = GameUtil.getPlayer(this.target);

            // Only a target still found online gets the message, but the cooldown below is sent
            // either way.
            if (player != null) {
                player.f_8906_.m_9942_(Component.m_237115_("bf.message.ingame.vote.kick.self"));
            }

            // Sends a fifteen-minute cooldown packet for the target, labeled for vote kicks.
            CloudLoginConnection.sendPacket(new TimedStringPacket(this.target, 15, TimeUnit.MINUTES, "Vote-kicked Cool-down"));
        }
        else {
            GameUtil.sendTitle(players,
                    Component.m_237115_("bf.message.ingame.vote.kick.fail.title").m_130946_(" "),
                    Component.m_237110_("bf.message.ingame.vote.kick.fail", new Object[]{this.target}));
        }
    }
}
