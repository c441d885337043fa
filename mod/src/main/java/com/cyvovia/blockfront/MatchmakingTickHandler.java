package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerDataManager;
import com.cyvovia.blockfront.common.player.PlayerState;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Event listener for handling matchmaking logic, e.g. auto-kicking of pending players.
 *
 */
@OnlyIn(Dist.DEDICATED_SERVER)
public final class MatchmakingTickHandler {
    /**
     * Both managers are read once, when the class loads; a null here makes every tick return
     * early.
     */
    private static final CloudManager cloudManager = CloudManager.getInstance();
    private static final MatchContext<?, ?, ?> gameManager = BlockFrontMod.getInstance().getMatchContext();
    private static final Set<UUID> pendingMatchmakingKicks = new HashSet<>();
    /**
     * 400 ticks is 20 seconds at the normal 20 ticks per second.
     */
    private static final int TIMEOUT_TICKS = 400;

    /**
     * Ticks the cloud connection, the games and all online players, then kicks players
     * whose matchmaking timed out. See {@link MatchmakingTickHandler#TIMEOUT_TICKS}
     *
     * @param event The {@link ServerTickEvent.Post} event, posted at the end of each server tick.
     */
    public static void onServerTick(@Nonnull ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        if (cloudManager == null || gameManager == null || server == null) return;

        ServerLevel level = server.getLevel(Level.OVERWORLD);
        if (level == null) return;

        // The connection state is read before onUpdate, so every player this tick sees the state
        // from before the update.
        boolean isConnected = cloudManager.isConnected();
        cloudManager.onUpdate();
        gameManager.tick(server, level);

        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            tickPlayer(gameManager, player, player.getScoreboardName(), player.getUUID(), isConnected, player.hasPermissions(2));
        }

        // Kicks run after all players have ticked, so the player set is not altered mid-loop. The
        // set is emptied every tick; a player already gone is just dropped.
        pendingMatchmakingKicks.removeIf(uuid -> {
            ServerPlayer player = MatchUtil.getPlayer(uuid);
            if (player != null) {
                ModLogger.log("Player '" + uuid + "' failed to send a match-making packet in time! Kicking.");
                player.connection.disconnect(Component.translatable("bf.message.disconnect.mm.error"));
            }
            return true;
        });
    }

    /**
     * Ticks a player on the server thread.
     * <p>Current systems we are dealing with when it comes to a player's ticking on the server:</p>
     * <li><b>PlayerState</b>: Base player data, for effects, timers, etc.</li>
     * <li><b>GameRules</b>: Handle any of the game's logic for the player's game.</li>
     *
     * @param gameManager The {@link GameManager} manager to handle game operations.
     * @param player      The player entity.
     * @param playerName  The name of the player.
     * @param uuid        The UUID of the player.
     * @param isConnected Whether the cloud connection is established.
     * @param opped       Whether the player has permission level 2.
     */
    public static void tickPlayer(@Nonnull MatchContext<?, ?, ?> gameManager, @Nonnull ServerPlayer player, @Nonnull String playerName, @Nonnull UUID uuid, boolean isConnected, boolean opped) {

        // Retrieve the player state.
        PlayerState state = PlayerDataManager.getPlayerState(uuid);
        // Get the player's data.
        PlayerProfile playerData = PlayerDataManager.getPlayerData(uuid);

        // Tick the data.
        state.tick(player);
        // His round data: synced to the clients, the aim cleared when he cannot act, the held
        // position, an armoured hit's fuse.
        PlayerDataManager.getRoundData(uuid).tick(player);
        // His game data: synced to the clients on a change and every 40 ticks, spawn protection, kill
        // tracking, spectator grace, his armed grenade or supply, the held item's speed penalty.
        if (gameManager instanceof ActiveGameState active && active.getHost().getPlayerData(player) instanceof GamePlayerData data) {
            data.tick(active, player.serverLevel(), player, active.getGame(uuid));
        }

        playerData.tickRefresh();

        // Check whether this player is in a game.
        Game game = gameManager.getGame(uuid);
        if (game != null) {
            // Run the game's server tick logic for this player
            game.getRules().tickPlayer(player, playerName, uuid, isConnected, playerData, state);

        } else if (isConnected) {
            // The post-increment compares the old value, so a player is queued on the 401st tick
            // without a game. Operators with permission level 2 are never queued, but their
            // counter still grows.
            if (state.pendingTicks++ >= TIMEOUT_TICKS && !opped) {
                // Reset so a player is not queued again on the next tick before the kick goes
                // through.
                state.pendingTicks = 0;
                pendingMatchmakingKicks.add(uuid);
            }
        }
    }
}
