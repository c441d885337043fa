/*
 * Handles, on the server, a client's request to start a kick vote against a named player. decode
 * rebuilds the packet from the name, and handle queues apply as later work. apply runs a chain of
 * checks; each failed check sends the sender a red translated message and stops. Only when every
 * check passes and the match has no vote yet does apply create a KickVote, mark the sender as
 * having voted, count the sender's yes and announce the vote to the match's players.
 */
package com.cyvovia.blockfront;

import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import com.cyvovia.blockfront.common.player.PlayerDataManager;
import com.cyvovia.blockfront.common.player.PlayerState;
import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraftforge.network.NetworkEvent;

public final class VoteKickPacket {
    /**
     * Player name chosen by the sender. It is the only data carried, and every target lookup below
     * matches on it rather than on a UUID.
     */
    private final String targetName;

    public VoteKickPacket(String targetName) {
        this.targetName = targetName;
    }

    public static void encode(VoteKickPacket packet, FriendlyByteBuf buf) {
        buf.m_130070_(packet.targetName);
    }

    public static VoteKickPacket decode(FriendlyByteBuf payload) {
        return new VoteKickPacket(payload.m_130136_(32767));
    }

    public static void handle(final VoteKickPacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // apply runs later as queued work, not on the calling thread. The packet is marked handled
        // at once, whatever apply goes on to decide.
        ctx.enqueueWork(() -> apply(packet, ctx));
        ctx.setPacketHandled(true);
    }

    public static void apply(VoteKickPacket packet, NetworkEvent.Context ctx) {
        // A packet with no sending player is dropped without any message.
        ServerPlayer sender = ctx.getSender();
        if (sender == null) {
            return;
        }
        UUID senderUUID = sender.m_20148_();
        // The target must resolve both here and through the server's player list below. Either
        // lookup failing gives the same "exist" failure message.
        ServerPlayer targetPlayer = MatchUtil.getPlayerByName(packet.targetName);
        if (targetPlayer == null) {
            MutableComponent msg = Component.m_237115_("bf.message.vote.fail.exist").m_130940_(ChatFormatting.RED);
            MatchUtil.sendMessage(sender, msg);
            return;
        }
        UUID targetUUID = targetPlayer.m_20148_();
        // The self check is a case-sensitive comparison of the requested name with the sender's
        // m_6302_() value. It runs only after the target lookup, so naming yourself still has to
        // pass the existence check first.
        if (packet.targetName.equals(sender.m_6302_())) {
            MutableComponent msg2 = Component.m_237115_("bf.message.vote.fail.self").m_130940_(ChatFormatting.RED);
            MatchUtil.sendMessage(sender, msg2);
            return;
        }
        MinecraftServer server = sender.m_9236_().m_7654_();
        if (server == null) {
            return;
        }
        PlayerList playerList = server.m_6846_();
        ServerPlayer targetServerPlayer = playerList.m_11255_(packet.targetName);
        if (targetServerPlayer == null) {
            MutableComponent msg3 = Component.m_237115_("bf.message.vote.fail.exist").m_130940_(ChatFormatting.RED);
            MatchUtil.sendMessage(sender, msg3);
            return;
        }
        // The match is looked up by the sender's UUID, so a sender outside any match gets the
        // "issue" message.
        ActiveMatch match = CloudClientManager.getInstance().getGame(senderUUID);
        if (match == null) {
            MutableComponent msg4 = Component.m_237115_("bf.message.vote.fail.issue").m_130940_(ChatFormatting.RED);
            MatchUtil.sendMessage(sender, msg4);
            return;
        }
        TeamHandler handler = match.getTeamHandler();
        PlayerStats playerStats = handler.getPlayerStats(senderUUID);
        String senderTeam = playerStats.getName();
        List<ServerPlayer> matchPlayers = handler.getPlayers();
        // The check order decides which message the sender sees: game mode first, then cooldown,
        // then team. For example, a match that forbids kick votes and is also on cooldown reports
        // only the game-mode failure.
        if (!match.allowsVoteKick()) {
            MutableComponent msg5 = Component.m_237115_("bf.message.vote.fail.gamemode").m_130940_(ChatFormatting.RED);
            MatchUtil.sendMessage(sender, msg5);
            return;
        }
        // Any positive cooldown blocks a new vote. The remaining value is formatted by
        // MatchUtil.formatTime and passed as the message argument.
        if (match.getVoteCooldown() > 0) {
            String timeString = MatchUtil.formatTime(match.getVoteCooldown());
            MutableComponent msg6 = Component.m_237110_("bf.message.vote.fail.recent", new Object[]{timeString}).m_130940_(ChatFormatting.RED);
            MatchUtil.sendMessage(sender, msg6);
            return;
        }
        PlayerStats targetPlayerStats = handler.getPlayerStats(targetUUID);
        String targetTeam = targetPlayerStats.getName();
        // Teams are compared by PlayerStats name with exact case, and the sender and target must
        // share a team.
        if (!senderTeam.equals(targetTeam)) {
            MutableComponent msg7 = Component.m_237115_("bf.message.vote.fail.notinteam").m_130940_(ChatFormatting.RED);
            MatchUtil.sendMessage(sender, msg7);
            return;
        }
        // Only one vote can run in a match at a time. A second request while one runs gets the
        // "alreadyvote" message and changes nothing.
        if (match.getVote() == null) {
            PlayerState playerState = PlayerDataManager.getPlayerState(senderUUID);
            KickVote kickVote = new KickVote(match, senderTeam, Vote.VoteType.KICK, packet.targetName);
            // The vote is given its time left of 300 before startVote hands it to the match.
            kickVote.setTimeLeft(300L);
            match.startVote(kickVote, matchPlayers);
            // Flagging the sender and then adding one yes counts the initiator as a yes voter.
            // VoteTeamPacket ignores flagged players, so the initiator cannot vote a second time.
            playerState.setFlagged(true);
            kickVote.addVote(true);
            MatchUtil.playSound(matchPlayers, ModSounds.MATCH_VOTE_START);
            MutableComponent inChatMsgHeader = Component.m_237113_("Vote Kick! ");
            MutableComponent inChatMsg1 = Component.m_237113_(sender.m_6302_()).m_130940_(ChatFormatting.RED);
            MutableComponent inChatMsg2 = Component.m_237113_(packet.targetName).m_130940_(ChatFormatting.RED);
            MutableComponent inChatMsg3 = Component.m_237113_(senderTeam).m_130940_(ChatFormatting.WHITE);
            // The placeholders are filled in the order sender name, team, target name, so the
            // translation's argument positions must follow that order.
            MutableComponent inChatMsg = Component.m_237110_("bf.message.vote.kick.start", new Object[]{inChatMsg1, inChatMsg3, inChatMsg2});
            MatchUtil.broadcastMessage(matchPlayers, inChatMsgHeader, inChatMsg);
        } else {
            MutableComponent alreadyVoteMSG = Component.m_237115_("bf.message.vote.fail.alreadyvote").m_130940_(ChatFormatting.RED);
            sender.m_213846_(alreadyVoteMSG);
        }
    }
}
