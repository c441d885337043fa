package com.cyvovia.blockfront;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.NotNull;

/**
 * Utility class for dispatching packets to clients and server.
 *
 * <p>This class provides a clean API for sending custom packets
 * to specific players, the players of a game, or the server.</p>
 */
public final class PacketDispatcher {

    /**
     * Sends a packet to a specific player.
     *
     * @param packet  the packet payload to send
     * @param player  the recipient player
     */
    public static void sendToPlayer(final @NotNull CustomPacketPayload packet, final @NotNull ServerPlayer player) {
        // ensureSetup has an empty body, so this call changes nothing.
        ensureSetup();
        PacketDistributor.sendToPlayer(player, packet);
    }

    /**
     * Sends a packet to all players on the server.
     *
     * @param packet  the packet payload to send
     */
    public static void sendToAllPlayers(final @NotNull CustomPacketPayload packet) {
        // Unlike the other send methods, this one does not call ensureSetup.
        PacketDistributor.sendToAllPlayers(packet);
    }

    /**
     * Sends a packet to a list of players.
     *
     * @param packet  the packet payload to send
     * @param players the list of recipient players
     */
    public static void sendToPlayers(final @NotNull CustomPacketPayload packet, final @NotNull List<ServerPlayer> players) {
        // Sends to each player in turn through sendToPlayer; an empty list sends nothing.
        players.forEach(player -> sendToPlayer(packet, player));
    }

    /**
     * Sends a packet to all players in a game's roster.
     *
     * @param packet  the packet payload to send
     * @param game    the game instance containing the roster
     */
    public static void sendToTeam(final @NotNull CustomPacketPayload packet, final @NotNull Game<?, ?, ?> game) {
        // Sends to every ID in the game's roster, not just one team. IDs with no online player are
        // skipped without notice.
        for (final UUID playerId : game.getMap().getAllMembers()) {
            final ServerPlayer target = InteractionRules.getPlayer(playerId);
            if (target != null) {
                sendToPlayer(packet, target);
            }
        }
    }

    /**
     * Sends a packet to all players in a game's roster except the specified player.
     *
     * @param packet  the packet payload to send
     * @param game    the game instance containing the roster
     * @param exclude the player to exclude from receiving the packet
     */
    public static void sendToTeamExcept(final @NotNull CustomPacketPayload packet,
                                        final @NotNull Game<?, ?, ?> game,
                                        final @NotNull UUID exclude
    ) {
        for (final UUID playerId : game.getMap().getAllMembers()) {
            // Players are excluded by UUID; if exclude is not in the roster, every online player
            // in it receives the packet.
            if (!playerId.equals(exclude)) {
                final ServerPlayer target = InteractionRules.getPlayer(playerId);
                if (target != null) {
                    sendToPlayer(packet, target);
                }
            }
        }
    }

    /**
     * Sends a packet to the server.
     *
     * @param packet  the packet payload to send
     */
    public static void sendToServer(final @NotNull CustomPacketPayload packet) {
        // Client-to-server send; it is only meaningful when called on the client.
        ensureSetup();
        PacketDistributor.sendToServer(packet);
    }

    private static void ensureSetup() {
        // Intentionally empty.
    }
}
