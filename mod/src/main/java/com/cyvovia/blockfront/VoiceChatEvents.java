package com.cyvovia.blockfront;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Event bus forge events for our voice chat packet handler.
 */
@Mod.EventBusSubscriber(modid = BlockFrontMod.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class VoiceChatEvents {

    /**
     * This method is called when a player logs in.
     * It registers the player's secret, sends a handshake packet to the player
     * and sends the IDs of all verified players.
     *
     * @param event The player logged in event.
     */
    @SubscribeEvent
    public static void onPlayerLoggedIn(@Nonnull PlayerEvent.PlayerLoggedInEvent event) {
        final Player player = event.getEntity();
        // Only server-side players take part in the voice handshake.
        if (!(player instanceof ServerPlayer)) return;

        final UUID uuid = player.getUUID();

        // Register the player.
        ModLogger.log("Starting VC handshake for player '%s'", uuid);
        // The secret must be registered before it is sent in the handshake packet.
        PlayerSecretRegistry.register(uuid);

        // Send a handshake packet.
        ModLogger.log("Starting VC handshake with player '%s' using port '%s'", uuid, VoiceChatManager.VOICE_PORT);
        InetSocketAddress address = VoiceChatManager.getServer().getAddress();
        // The player gets the bound UDP address and their own secret, which later datagrams must
        // carry.
        PacketDistributor.sendToPlayer((ServerPlayer) player, new VoiceHandshakePacket(address, PlayerSecretRegistry.getSecret((ServerPlayer) player)));

        Map<UUID, VoiceVerifiedPlayers.VerifiedPlayer> verifiedPlayers = VoiceVerifiedPlayers.getAll();
        int verifiedPlayerCount = verifiedPlayers.size();
        // Parallel arrays: uuids[i] pairs with ids[i], sized from the map before it is iterated.
        UUID[] uuids = new UUID[verifiedPlayerCount];
        short[] ids = new short[verifiedPlayerCount];
        int idx = 0;

        for (Map.Entry<UUID, VoiceVerifiedPlayers.VerifiedPlayer> entry : verifiedPlayers.entrySet()) {
            uuids[idx] = entry.getKey();
            ids[idx] = entry.getValue().getId();
            ++idx;
        }

        // Sent even when empty, so a new client always receives the current list of ID pairs.
        PacketDistributor.sendToPlayer((ServerPlayer) player, new UuidIdsPacket(uuids, ids));
    }

    /**
     * Fired on the forge event bus, this method is called every time a player logs out.
     * It removes the player from the list of verified players and unregisters them from the voice chat network.
     *
     * @param event The player logged out event, containing information about the player.
     */
    @SubscribeEvent
    public static void onPlayerLoggedOut(@Nonnull PlayerEvent.PlayerLoggedOutEvent event) {
        final Player player = event.getEntity();
        if (!(player instanceof ServerPlayer)) return;

        final UUID uuid = player.getUUID();

        // Remove and unregister the player.
        ModLogger.log("Removing player '%s' from VC verified players", uuid);
        // Both entries are removed, so datagrams carrying this player's old secret no longer
        // resolve to a player.
        VoiceVerifiedPlayers.unregister(uuid);
        PlayerSecretRegistry.unregister(uuid);

        // Send the unregister packet.
        PacketDistributor.sendToAllPlayers(new PlayerSecretPacket(true, uuid, (short) 0));
    }

    /**
     * This event listener function is triggered when the server starts.
     * It starts the voice chat server.
     *
     * @param event The server starting event.
     */
    @SubscribeEvent
    public static void onServerStarting(@Nonnull ServerStartingEvent event) {
        ModLogger.log("Starting VC Server...");
        VoiceChatManager.start();
    }

    /**
     * This method is called when the server is stopping.
     * It stops the voice chat server.
     *
     * @param event The server stopping event.
     */
    @SubscribeEvent
    public static void onServerStopping(@Nonnull ServerStoppingEvent event) {
        ModLogger.log("Stopping VC Server...");
        VoiceChatManager.stop();
    }
}
