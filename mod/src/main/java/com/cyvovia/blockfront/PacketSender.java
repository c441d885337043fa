package com.cyvovia.blockfront;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.NotNull;

/**
 * Sends custom packets to players, games, and the server.
 * Uses NeoForge's {@link PacketDistributor} API.
 */
public final class PacketSender {

    /**
     * Sends a packet to a specific player.
     *
     * @param payload the packet to send
     * @param player  the target player
     */
    public static void sendToPlayer(@NotNull CustomPacketPayload payload, @NotNull ServerPlayer player) {
        // ensureLoaded does nothing yet; it runs before player and server sends but not before
        // sendToAllPlayers.
        ensureLoaded();
        PacketDistributor.sendToPlayer(player, payload);
    }

    /**
     * Sends a packet to all connected players.
     *
     * @param payload the packet to send
     */
    public static void sendToAllPlayers(@NotNull CustomPacketPayload payload) {
        PacketDistributor.sendToAllPlayers(payload);
    }

    /**
     * Sends a packet to multiple players.
     *
     * @param payload the packet to send
     * @param players the list of target players
     */
    public static void sendToPlayers(@NotNull CustomPacketPayload payload, @NotNull List<ServerPlayer> players) {
        // Each player goes through sendToPlayer; an empty list sends nothing.
        players.forEach(player -> sendToPlayer(payload, player));
    }

    /**
     * Sends a packet to every online player of a game.
     *
     * @param payload the packet to send
     * @param game    the game instance
     */
    public static void sendToTeam(@NotNull CustomPacketPayload payload, @NotNull Game<?, ?, ?> game) {
        for (UUID id : game.getState().getPlayerIds()) {
            // getPlayer can return null; those ids are skipped without error.
            ServerPlayer player = PlayerLookup.getPlayer(id);
            if (player != null) sendToPlayer(payload, player);
        }
    }

    /** The same as {@link #sendToTeam}, under the name the shot and round-data code call. */
    public static void sendToParticipants(@NotNull CustomPacketPayload payload, @NotNull Game<?, ?, ?> game) {
        sendToTeam(payload, game);
    }

    /**
     * Sends the game's state payload, built for the given player, to that player.
     *
     * @param game    the game instance
     * @param visible flag passed to the state payload factory
     * @param player  the target player
     */
    public static void sendStateToPlayer(@NotNull Game<?, ?, ?> game, boolean visible, @NotNull ServerPlayer player) {
        // The factory builds its payload for the recipient, so the player is passed to create.
        sendToPlayer(new StatePayloadFactory(game, visible).create(game, player), player);
    }

    /**
     * Sends the game's state payload to every online player of the game, built for each player.
     *
     * @param game    the game instance
     * @param visible flag passed to the state payload factory
     */
    public static void sendStateToTeam(@NotNull Game<?, ?, ?> game, boolean visible) {
        // One factory serves the whole loop; only create is called per player, so each gets its
        // own payload.
        StatePayloadFactory stateFactory = new StatePayloadFactory(game, visible);
        for (UUID id : game.getState().getPlayerIds()) {
            ServerPlayer player = PlayerLookup.getPlayer(id);
            if (player != null) sendToPlayer(stateFactory.create(game, player), player);
        }
    }

    /**
     * Sends a packet to every online player of a game except a specified player.
     *
     * @param payload     the packet to send
     * @param game        the game instance
     * @param exceptId UUID of the player to exclude
     */
    public static void sendToTeamExcept(@NotNull CustomPacketPayload payload, @NotNull Game<?, ?, ?> game, @NotNull UUID exceptId) {
        for (UUID id : game.getState().getPlayerIds()) {
            // Checked before the lookup, so the excluded player is skipped even when online.
            if (id.equals(exceptId)) continue;
            ServerPlayer player = PlayerLookup.getPlayer(id);
            if (player != null) sendToPlayer(payload, player);
        }
    }

    /**
     * Sends a packet to the server. Only works from the client.
     *
     * @param payload the packet to send
     */
    public static void sendToServer(@NotNull CustomPacketPayload payload) {
        ensureLoaded();
        PacketDistributor.sendToServer(payload);
    }

    /**
     * Called before sending to a player or the server; currently does nothing.
     */
    @SuppressWarnings("EmptyMethod")
    private static void ensureLoaded() {
    }
}
