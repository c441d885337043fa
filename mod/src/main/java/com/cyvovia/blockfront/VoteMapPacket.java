/*
 * A payload carrying a map's name and id that records the sending player's map vote. Write and
 * read handle the two strings in the same order, name then id, so the fields line up on the
 * receiving side. handle queues work that finds the sender's match and passes the vote to that
 * match's map voting.
 */
package com.cyvovia.blockfront;

import java.util.Optional;

import javax.annotation.Nonnull;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class VoteMapPacket implements CustomPacketPayload {

    public static final Type<VoteMapPacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_vote_map"));
    public static final StreamCodec<FriendlyByteBuf, VoteMapPacket> CODEC = CustomPacketPayload.codec(VoteMapPacket::write, VoteMapPacket::new);
    private final String mapName;
    private final String mapId;

    public VoteMapPacket(String mapName, String mapId) {
        this.mapName = mapName;
        this.mapId = mapId;
    }

    public VoteMapPacket(FriendlyByteBuf byteBuf) {
        // Each string is limited to 32767 characters, and the read order must stay name then id to
        // match write.
        this.mapName = byteBuf.readUtf(Short.MAX_VALUE);
        this.mapId = byteBuf.readUtf(Short.MAX_VALUE);
    }

    public void write(@Nonnull FriendlyByteBuf buf) {
        buf.writeUtf(this.mapName);
        buf.writeUtf(this.mapId);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            // A missing player, or no match for the sender, drops the vote with no reply.
            Optional<Player> optionalPlayer = Optional.ofNullable(ctx.player());
            if (optionalPlayer.isEmpty()) {
                return;
            }

            Player player = optionalPlayer.get();
            Game match = MatchManager.getInstance().getMatch(player.getUUID());
            if (match == null) {
                return;
            }

            MapVoting voting = match.getMapVoting();
            // The voter, name and id are passed on as received; no check on them is made here.
            voting.vote(player, this.mapName, this.mapId);
        });
    }
}
