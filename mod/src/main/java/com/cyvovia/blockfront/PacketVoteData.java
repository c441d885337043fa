package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class PacketVoteData implements CustomPacketPayload {
    public static final Type<PacketVoteData> TYPE = new Type<>(ResourceLocations.bfLocation("packet_vote_data"));
    public static final StreamCodec<FriendlyByteBuf, PacketVoteData> CODEC = CustomPacketPayload.codec(PacketVoteData::write, PacketVoteData::new);

    private final String teamName;
    private final short yesVotes;
    private final short noVotes;
    private final Vote.VoteType voteType;
    private final String targetName;
    private final long time;

    public PacketVoteData(String teamName, short yesVotes, short noVotes, Vote.VoteType voteType, String targetName, long time) {
        this.teamName = teamName;
        this.yesVotes = yesVotes;
        this.noVotes = noVotes;
        this.voteType = voteType;
        this.targetName = targetName;
        this.time = time;
    }

    public PacketVoteData(Vote vote) {
        this(vote.getName(), vote.getYesVotes(), vote.getNoVotes(), vote.getType(), vote.getTargetName(), vote.getTimeLeft());
    }

    public PacketVoteData(FriendlyByteBuf buf) {
        this(buf.readUtf(), buf.readShort(), buf.readShort(), buf.readEnum(Vote.VoteType.class), buf.readUtf(), buf.readLong());
    }

    public void write(FriendlyByteBuf buffer) {
        buffer.writeUtf(this.teamName);
        buffer.writeShort(this.yesVotes);
        buffer.writeShort(this.noVotes);
        buffer.writeEnum(this.voteType);
        buffer.writeUtf(this.targetName);
        buffer.writeLong(this.time);
    }

    @Override
    @Nonnull
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        context.enqueueWork(this::runOnClient);
    }

    @OnlyIn(Dist.CLIENT)
    public void runOnClient() {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) {
            return;
        }

        Game match = MatchManager.getInstance().getMatch(player);
        if (match == null) {
            return;
        }

        VoteManager voteHandler = match.getVoteManager();

        voteHandler.setActiveVote(new Vote(match, this.teamName, this.yesVotes, this.noVotes, this.voteType, this.targetName));
        voteHandler.getTimer().setTime(this.time);
    }
}
