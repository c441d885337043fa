/*
 * Server-bound packet with an empty body that asks the sender's match to trigger a war cry. handle
 * queues apply on the server thread, and apply finds the sender's match by UUID. The ability is
 * triggered and the war cry played with the team's icon only when four things hold. The match must
 * be a WarCryAbility, the sender must pass isNotAlly and canTrigger, and the sender must have a
 * team.
 */
package com.cyvovia.blockfront;

import java.util.UUID;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.codec.StreamCodec;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Empty server-bound packet that triggers the war cry in the sender's match, if that match
 * supports it.
 */
public final class GameActionPacket implements CustomPacketPayload {
    public static final Type<GameActionPacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_game_action"));
    public static final StreamCodec<FriendlyByteBuf, GameActionPacket> CODEC = CustomPacketPayload.codec(GameActionPacket::encode, GameActionPacket::decode);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void encode(GameActionPacket packet, FriendlyByteBuf buf) {
    }

    public static GameActionPacket decode(FriendlyByteBuf payload) {
        return new GameActionPacket();
    }

    public static void handle(final GameActionPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> apply(packet, context));
    }

    public static void apply(GameActionPacket packet, IPayloadContext ctx) {
        // ctx.player() is the connection's player; the null check drops packets with no player
        // before any lookup.
        ServerPlayer player = ((ServerPlayer) ctx.player());
        if (player == null) {
            return;
        }
        UUID uuid = player.getUUID();
        // The same UUID keys both this match lookup and the team lookup in the match's map below.
        Game<?, ?, ?> match = BlockFrontMod.getInstance().getMatchContext().getGame(uuid);
        if (match == null) {
            return;
        }
        // Matches that are not a WarCryAbility ignore the packet.
        if (match instanceof WarCryAbility) {
            WarCryAbility warCryAbility = (WarCryAbility) match;
            Level level = player.level();
            // Both conditions must hold. && stops at isNotAlly, so canTrigger is not evaluated
            // when isNotAlly is false.
            if (WarCryAbility.isNotAlly(player, uuid) && warCryAbility.canTrigger(level, player, uuid)) {
                Team playerTeam = match.getMap().getTeam(uuid);
                // Checked before trigger, so the ability and its war cry sound happen together or
                // not at all.
                if (playerTeam == null) {
                    return;
                }
                warCryAbility.trigger(level, player, uuid);
                WarCryAbility.playWarCry(match, playerTeam.getTeamIcon(match), player, uuid);
            }
        }
    }
}
