/*
 * Static helpers that send a custom payload through NeoForge's PacketDistributor to one player, to
 * every connected player, to a list of players, to the members of a match, or to the server. The
 * list and match helpers each call sendTo once for every player they reach.
 */
package com.cyvovia.blockfront;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

public final class PacketSender {

    public static void sendTo(@Nonnull final CustomPacketPayload payload, @Nonnull final ServerPlayer player) {
        init();
        PacketDistributor.PLAYER.with(player).send(payload);
    }

    public static void sendToAll(@Nonnull final CustomPacketPayload payload) {
        PacketDistributor.ALL.noArg().send(payload);
    }

    /**
     * Sends one copy for each list entry, in list order, so an empty list sends nothing.
     */
    public static void sendToPlayers(@Nonnull final CustomPacketPayload payload, @Nonnull final List<ServerPlayer> players) {
        players.forEach((serverPlayer) -> sendTo(payload, serverPlayer));
    }

    /**
     * Player ids come from the match's player manager. An id for which getPlayer returns null is
     * skipped, and the remaining players still receive the payload.
     */
    public static void sendToParticipants(@Nonnull final CustomPacketPayload payload, @Nonnull final Match<?, ?, ?, ?> game) {
        final Iterable<UUID> ids = game.getPlayerManager().getPlayerUUIDs();
        for (final UUID id : ids) {
            ServerPlayer player = ExplosionHelper.getPlayer(id);
            if (player == null) continue;
            sendTo(payload, player);
        }
    }

    public static void sendToServer(@Nonnull final CustomPacketPayload payload) {
        init();
        PacketDistributor.SERVER.noArg().send(payload);
    }

    private static void init() {
    }
}
