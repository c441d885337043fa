/*
 * Handles player login and logout on the dedicated server. On logout the player is removed from
 * any match and the cloud manager is told. On login, with matchmaking off, PlayerDataManager is
 * initialised with the overworld; with matchmaking on, the player is moved to the world spawn and
 * reset. Every login then notifies the cloud manager of the join and inserts two custom packet
 * listeners into the player's network pipeline. Last, it sends the cloud four player-data
 * requests.
 */
package com.cyvovia.blockfront;

import net.neoforged.neoforge.server.ServerLifecycleHooks;
import com.cyvovia.bflib.cloud.common.RequestType;
import com.cyvovia.blockfront.common.player.PlayerDataManager;
import com.cyvovia.blockfront.server.net.PacketListenerPlayerAction;
import com.cyvovia.blockfront.server.net.PacketListenerPlayerMove;

import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ServerLevelData;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

@EventBusSubscriber(modid = "bf", value = Dist.DEDICATED_SERVER)
public class PlayerConnectionHandler {
    @SubscribeEvent
    public static void onPlayerLoggedOut(@Nonnull PlayerEvent.PlayerLoggedOutEvent event) {
        ServerPlayer player = (ServerPlayer) event.getEntity();
        UUID uuid = player.getUUID();
        Game<?, ?, ?> match = MatchManager.getInstance().getMatch(uuid);
        // Players outside any match are skipped; removePlayer runs only on the match that holds
        // this UUID.
        if (match != null) match.removePlayer(player);
        CloudManager cloudManager = CloudManager.getInstance();
        if (cloudManager != null) {
            cloudManager.onPlayerLeave(uuid);
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(@Nonnull PlayerEvent.PlayerLoggedInEvent event) {
        CloudManager cloudManager = CloudManager.getInstance();
        assert cloudManager != null;
        // Only when matchmaking is off is PlayerDataManager initialised with the overworld, and
        // only if that level exists.
        if (!cloudManager.isMatchMaking()) {
            ServerLevel level = ServerLifecycleHooks.getCurrentServer().getLevel(Level.OVERWORLD);
            if (level != null) PlayerDataManager.initLevel(level);
        }
        Player player = event.getEntity();
        UUID playerUuid = player.getUUID();
        if (cloudManager.isMatchMaking()) {
            ServerLevelData serverLevelData = (ServerLevelData) (((ServerLevel) player.level()).getLevelData());
            // Both calls use the spawn coordinates stored in the level data, so a matchmaking
            // player starts at spawn whatever their saved position.
            player.setPos(serverLevelData.getXSpawn(), serverLevelData.getYSpawn(), serverLevelData.getZSpawn());
            player.teleportTo(serverLevelData.getXSpawn(), serverLevelData.getYSpawn(), serverLevelData.getZSpawn());
            InteractionRules.resetPlayer(player);
        }
        cloudManager.onPlayerJoin(player.getUUID());

        if (player instanceof ServerPlayer) {
            ServerPlayer serverPlayer = (ServerPlayer) player;
            Connection connection = serverPlayer.connection.connection;
            ModLogger.log("Added custom packet listener for player connection '" + serverPlayer.getUUID() + "'.");
            // Both listeners are added before the packet_handler entry and so sit ahead of it in
            // the pipeline. The action listener ends up ahead of the move listener, because each
            // addBefore places its handler directly in front of packet_handler.
            connection.channel().pipeline().addBefore("packet_handler", "mod_packet_handler_actions", new PacketListenerPlayerAction());
            connection.channel().pipeline().addBefore("packet_handler", "mod_packet_handler_move", new PacketListenerPlayerMove());
        }

        // The four requests go out after the join notice and the listener setup, in this order:
        // player data, inventory defaults, showcase inventory, then the inventory itself.
        cloudManager.sendRequest(RequestType.PLAYER_DATA, playerUuid);
        cloudManager.sendRequest(RequestType.PLAYER_INVENTORY_DEFAULTS, playerUuid);
        cloudManager.sendRequest(RequestType.PLAYER_INVENTORY_SHOWCASE, playerUuid);
        cloudManager.sendRequest(RequestType.PLAYER_INVENTORY, playerUuid);
    }
}
