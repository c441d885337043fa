package com.cyvovia.blockfront;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import com.cyvovia.blockfront.common.player.PlayerRoundData;
import com.cyvovia.blockfront.common.player.PlayerDataManager;

public final class PacketVote implements CustomPacketPayload {
    public static final Type<PacketVote> TYPE = new Type<>(ResourceLocations.bfLocation("packet_vote"));
    public static final StreamCodec<FriendlyByteBuf, PacketVote> CODEC = CustomPacketPayload.codec(PacketVote::write, PacketVote::new);

    private final boolean vote;

    public PacketVote(boolean vote) {
        this.vote = vote;
    }

    public PacketVote(FriendlyByteBuf buf) {
        this.vote = buf.readBoolean();
    }

    public void write(FriendlyByteBuf buffer) {
        buffer.writeBoolean(this.vote);
    }

    @Override
    @Nonnull
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        context.enqueueWork(() -> {
            Optional<Player> optionalPlayer = Optional.ofNullable(context.player());
            if (optionalPlayer.isEmpty()) {
                return;
            }

            Player player = optionalPlayer.get();
            UUID uuid = player.getUUID();

            PlayerRoundData playerData = PlayerDataManager.getRoundData(uuid);
            if (playerData.isSuppressed()) {
                return;
            }

            Game match = MatchManager.getInstance().getMatch(uuid);
            if (match == null) {
                return;
            }

            List players = List.copyOf(match.getTeamManager().getPlayers());
            Vote vote = match.getActiveVote();
            Team team = match.getTeamManager().getTeam(uuid);

            if (team != null && vote != null && team.getName().equalsIgnoreCase(vote.getName())) {
                if (!playerData.isSuppressed()) {
                    playerData.setSuppressed(true);
                    vote.addVote(this.vote);
                    InteractionRules.playSound(players, this.vote ? Sounds.guiGameVoteVote : Sounds.guiGameVoteError);
                }
            } else if (vote != null) {
                InteractionRules.sendMessage(player,
                        Component.translatable("bf.message.ingame.vote.title"),
                        Component.translatable("bf.message.ingame.vote.fail.wrongteam", vote.getName()));
            }
        });
    }
}
