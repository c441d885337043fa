/*
 * A payload carrying a player name that asks to start a kick vote against that player. handle
 * queues work that runs checks in order, most ending with a red chat message: the target must be
 * found and online and not the sender, the sender must be in a match and on a team, the match must
 * allow voting, no cooldown may be running, both must share a team, and no vote may already be
 * active. When all pass, it creates a kick vote for the voter's team, starts it for the match's
 * players, records the sender's yes, plays a sound and broadcasts who started it against whom.
 */
package com.cyvovia.blockfront;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import com.cyvovia.blockfront.common.player.PlayerDataManager;
import com.cyvovia.blockfront.common.player.PlayerRoundData;

public final class VoteKickPacket implements CustomPacketPayload {

    public static final Type<VoteKickPacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_vote_kick_player"));
    public static final StreamCodec<FriendlyByteBuf, VoteKickPacket> CODEC = CustomPacketPayload.codec(VoteKickPacket::write, VoteKickPacket::new);
    /**
     * The target's name as sent; it is matched by name, not UUID.
     */
    private final String targetName;

    public VoteKickPacket(String name) {
        this.targetName = name;
    }

    public VoteKickPacket(FriendlyByteBuf byteBuf) {
        // Reads at most Short.MAX_VALUE, 32767, characters.
        this.targetName = byteBuf.readUtf(Short.MAX_VALUE);
    }

    public void write(@Nonnull FriendlyByteBuf buf) {
        buf.writeUtf(this.targetName);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            // No player attached to the context means no voter, so the request is dropped without
            // a reply.
            Optional<Player> optionalPlayer = Optional.ofNullable(ctx.player());
            if (optionalPlayer.isEmpty()) {
                return;
            }

            Player player = optionalPlayer.get();
            UUID uuid = player.getUUID();
            // First lookup by name; null means no such player.
            ServerPlayer target = InteractionRules.findPlayer(this.targetName);

            if (target == null) {
                InteractionRules.sendMessage(player, Component.translatable("bf.message.vote.fail.exist").withStyle(ChatFormatting.RED));
                return;
            }

            UUID targetUUID = target.getUUID();

            // Check if the player is trying to kick themselves.
            if (this.targetName.equals(player.getScoreboardName())) {
                InteractionRules.sendMessage(player, Component.translatable("bf.message.vote.fail.self").withStyle(ChatFormatting.RED));
                return;
            }

            MinecraftServer server = player.level().getServer();
            // Without a server nothing is sent back; otherwise the name is checked again against
            // the online player list.
            if (server == null) return;
            else if (server.getPlayerList().getPlayerByName(this.targetName) == null) {
                InteractionRules.sendMessage(player, Component.translatable("bf.message.vote.fail.exist").withStyle(ChatFormatting.RED));
                return;
            }

            Game match = MatchManager.getInstance().getMatch(uuid);
            if (match == null) {
                InteractionRules.sendMessage(player, Component.translatable("bf.message.vote.fail.issue").withStyle(ChatFormatting.RED));
                return;
            }

            MapProvider<?> rules = match.getRules();

            Team voterTeam = rules.getTeam(uuid);
            // A voter on no team has no team to vote in.
            if (voterTeam == null) {
                InteractionRules.sendMessage(player, Component.translatable("bf.message.vote.fail.notinteam").withStyle(ChatFormatting.RED));
                return;
            }
            String team = voterTeam.getName();
            // Snapshot of the match's players, used to start the vote and to pick who hears the
            // sound and broadcast; List.copyOf rejects null entries.
            List<UUID> players = List.copyOf(rules.getPlayers());

            if (!match.isVotingAllowed()) {
                InteractionRules.sendMessage(player, Component.translatable("bf.message.vote.fail.gamemode").withStyle(ChatFormatting.RED));
                return;
            }

            // Determine if we're currently on a vote cooldown.
            long voteCoolDown = match.getVoteCooldown();
            if (voteCoolDown > 0) {
                // The cooldown is divided by 20 to turn ticks into whole seconds before
                // formatting, so 1200 remaining shows as 60 seconds.
                String timeString = GuiRenderUtil.formatTime(voteCoolDown / 20L);
                InteractionRules.sendMessage(player, Component.translatable("bf.message.vote.fail.recent", timeString).withStyle(ChatFormatting.RED));
                return;
            }
            else if (voterTeam != rules.getTeam(targetUUID)) {
                InteractionRules.sendMessage(player, Component.translatable("bf.message.vote.fail.notinteam").withStyle(ChatFormatting.RED));
                return;
            }

            Vote activeVote = match.getActiveVote();
            // Only one vote may run at a time; this reply goes through sendSystemMessage directly
            // rather than InteractionRules.sendMessage.
            if (activeVote != null) {
                player.sendSystemMessage(Component.translatable("bf.message.vote.fail.alreadyvote").withStyle(ChatFormatting.RED));
                return;
            }

            PlayerRoundData roundData = PlayerDataManager.getRoundData(uuid);

            // The vote belongs to the voter's team name and records the target by name.
            Vote currentVote = new Vote(match, team, Vote.VoteType.KICK, this.targetName);
            // Sets 300 as the time left.
            currentVote.setTimeLeft(300L);

            // The vote is registered with the match first, and the starter's yes is added only
            // after that.
            match.startVote(currentVote, players);

            // Marks the starter's round data as suppressed.
            roundData.setSuppressed(true);
            currentVote.addVote(true);

            InteractionRules.playSound(players, Sounds.guiGameVoteRate);

            // Starter and target appear in red and the team name in white inside the translated
            // start message.
            MutableComponent starterComponent = Component.literal(player.getScoreboardName()).withStyle(ChatFormatting.RED);
            MutableComponent teamComponent = Component.literal(team).withStyle(ChatFormatting.WHITE);
            MutableComponent kickeeComponent = Component.literal(this.targetName).withStyle(ChatFormatting.RED);

            MutableComponent bodyComponent = Component.translatable("bf.message.vote.kick.start", starterComponent, teamComponent, kickeeComponent);
            InteractionRules.broadcast(players, Component.literal("Vote Kick! "), bodyComponent);
        });
    }
}
