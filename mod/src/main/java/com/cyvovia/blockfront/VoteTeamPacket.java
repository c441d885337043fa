/*
 * Records a player's yes or no answer to the active vote of their match, on the server. apply
 * finds the sender's match and compares the sender's team name with the vote's name. On a match it
 * marks the sender as having voted through the PlayerState flag, adds the answer and plays a yes
 * or no sound. Senders who are already flagged are ignored, and senders without the matching team
 * get a title naming the vote's team.
 */
package com.cyvovia.blockfront;

import java.util.List;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.codec.StreamCodec;
import java.util.UUID;
import java.util.function.Supplier;

import com.cyvovia.blockfront.common.player.PlayerDataManager;
import com.cyvovia.blockfront.common.player.PlayerState;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class VoteTeamPacket implements CustomPacketPayload {
    public static final Type<VoteTeamPacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_vote_team"));
    public static final StreamCodec<FriendlyByteBuf, VoteTeamPacket> CODEC = CustomPacketPayload.codec(VoteTeamPacket::encode, VoteTeamPacket::decode);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Passed to Vote.addVote, where true is a yes and false is a no; it also picks the yes or no
     * sound.
     */
    private final boolean approve;

    public VoteTeamPacket(boolean approve) {
        this.approve = approve;
    }

    public static void encode(VoteTeamPacket packet, FriendlyByteBuf buf) {
        buf.writeBoolean(packet.approve);
    }

    public static VoteTeamPacket decode(FriendlyByteBuf payload) {
        return new VoteTeamPacket(payload.readBoolean());
    }

    public static void handle(final VoteTeamPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> apply(packet, context));
    }

    public static void apply(VoteTeamPacket packet, IPayloadContext ctx) {
        ServerPlayer player = ((ServerPlayer) ctx.player());
        if (player == null) {
            return;
        }
        UUID uuid = player.getUUID();
        PlayerState playerState = PlayerDataManager.getPlayerState(uuid);
        // This flag is the only guard against voting twice. The starter of a kick vote is flagged
        // when the vote begins, so their further answers end here.
        if (playerState.isFlagged()) {
            return;
        }
        Game<?, ?, ?> bfMatch = BlockFrontMod.getInstance().getMatchContext().getGame(uuid);
        if (bfMatch == null) {
            return;
        }
        var teamPlayers = bfMatch.getMap().getPlayers();
        Vote vote = bfMatch.getActiveVote();
        Team playerTeam = bfMatch.getMap().getTeam(uuid);
        // Team names are compared ignoring case; with no vote or no team the code falls through
        // to the check below.
        if (playerTeam != null && vote != null && playerTeam.getName().equalsIgnoreCase(vote.getName())) {
            if (!playerState.isFlagged()) {
                playerState.setFlagged(true);
                // The flag is set before the answer is counted. The sound goes to every player in
                // the match map's player list.
                vote.addVote(packet.approve);
                MatchUtil.playSound(teamPlayers, packet.approve ? ModSounds.MATCH_VOTE_YES : ModSounds.MATCH_VOTE_NO);
                return;
            }
            return;
        }
        // A player with no team, or on another team, reaches this point while a vote runs and gets
        // the wrong-team title naming the vote's team. With no vote the packet does nothing.
        if (vote != null) {
            MutableComponent title = Component.translatable("bf.message.ingame.vote.title");
            MutableComponent body = Component.translatable("bf.message.ingame.vote.fail.wrongteam", new Object[]{vote.getName()});
            MatchUtil.sendTitle(player, title, body);
        }
    }
}
