/*
 * Handles players logging in and out of the dedicated server. On logout, the player is removed
 * from any game found by their UUID and unregistered from the cloud connection, and each step is
 * skipped when its lookup returns null. On login, the cloud connection decides the path: when it
 * is not connected, player data is initialized from a level; when it is connected, the player is
 * repositioned from the level's data and reset. After that the player is registered with the
 * cloud, a ServerPlayer gets an extra handler in its network pipeline, and three cloud requests
 * are sent for the player.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.RequestType;
import com.cyvovia.blockfront.common.player.PlayerDataManager;
import com.cyvovia.blockfront.server.net.PacketListenerPlayerAction;

import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ServerLevelData;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.entity.player.PlayerEvent;

/**
 * Handler for managing player sessions on the dedicated server.
 */
@OnlyIn(Dist.DEDICATED_SERVER)
public class PlayerSessionHandler {
    /**
     * Handles the player logged out event.
     *
     * @param event The player logged out event.
     * @see PlayerEvent.PlayerLoggedOutEvent
     */
    public static void onPlayerLoggedOut(@Nonnull PlayerEvent.PlayerLoggedOutEvent event) {
        // Get the player entity
        ServerPlayer player = (ServerPlayer) event.getEntity();
        UUID uuid = player.m_20148_();

        // A null result means the player is in no game, so nothing needs removing.
        Game game = GameManager.getInstance().getGame(uuid);
        if (game != null) game.removePlayer(player);

        CloudConnection cloudInstance = CloudConnection.getInstance();
        if (cloudInstance != null) cloudInstance.unregisterPlayer(uuid);
    }

    /**
     * Handles the player logged in event.
     *
     * @param event The player logged in event.
     * @see PlayerEvent.PlayerLoggedInEvent
     */
    public static void onPlayerLoggedIn(@Nonnull PlayerEvent.PlayerLoggedInEvent event) {
        CloudConnection cloudConnection = CloudConnection.getInstance();
        // The assert only runs when assertions are enabled; otherwise a null instance fails with a
        // NullPointerException at isConnected below.
        assert cloudConnection != null;

        if (!cloudConnection.isConnected()) {
            ServerLevel level = BfResources.getServer().m_129880_(Level.f_46428_);
            if (level != null) PlayerDataManager.initialize(level);
        }

        Player player = event.getEntity();
        UUID uuid = player.m_20148_();

        // Move the player to the world spawn point
        if (cloudConnection.isConnected()) {
            ServerLevel level = (ServerLevel) player.m_9236_();
            ServerLevelData levelData = (ServerLevelData) level.m_6106_();
            // Both calls receive the same three values read from the level data.
            player.m_6034_(levelData.m_6789_(), levelData.m_6527_(), levelData.m_6526_());
            player.m_6021_(levelData.m_6789_(), levelData.m_6527_(), levelData.m_6526_());
            MatchUtil.resetPlayer(player);
        }

        // Register the player with the cloud manager
        cloudConnection.registerPlayer(uuid);

        if (player instanceof ServerPlayer serverPlayer) {
            Connection connection = serverPlayer.f_8906_.f_9742_;

            BfResources.log("Added custom packet listener for player connection '" + serverPlayer.m_20148_() + "'.");
            // Netty's addBefore throws if no handler named "packet_handler" exists, or if
            // "mod_packet_handler_actions" is already in this pipeline.
            connection.channel().pipeline().addBefore("packet_handler", "mod_packet_handler_actions", new PacketListenerPlayerAction());
        }

        CloudRequests.request(RequestType.PLAYER_DATA, uuid);
        CloudRequests.request(RequestType.PLAYER_INVENTORY_DEFAULTS, uuid);
        CloudRequests.request(RequestType.PLAYER_INVENTORY, uuid);
    }
}
