package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerDataManager;
import com.cyvovia.blockfront.common.player.PlayerRoundData;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Client-side event hooks for player tick events.
 * <p>
 * Handles per-player tick updates of the client-side player data and profiles.
 * </p>
 */
@EventBusSubscriber(value = Dist.CLIENT, modid = "bf")
public final class PlayerTickHooks {

    /**
     * Processes the tick of the player the event was fired for.
     * <p>
     * Only runs while a client level and a local player exist.
     * </p>
     *
     * @param event Provided by the NeoForge event system
     */
    @SubscribeEvent
    public static void onPlayerTickPost(final @NotNull PlayerTickEvent.Post event) {

        final Minecraft minecraft = Minecraft.getInstance();
        final ClientLevel level = minecraft.level;
        final LocalPlayer player = minecraft.player;
        // Nothing runs until a client level and a local player both exist, even though the ticked
        // player comes from the event.
        if (level == null || player == null) return;

        final ClientModManager modManager = ClientModManager.getInstance();
        assert modManager != null : "Client mod manager is null!";

        final ClientContext cache = modManager.getProvider();
        // The event can fire for any player entity, not only the local one. The local player stays
        // in player.
        final Player entityPlayer = event.getEntity();
        final Game<?, ?, ?> gameSession = modManager.getGame();
        final Game<?, ?, ?> gameMatch = modManager.getGame();

        // Get the player data for the player.
        final ClientPlayerData clientPlayerData = cache.getPlayerData(entityPlayer);
        // These are the stats of the ticked player, which is not necessarily the local one.
        final PlayerProfile profile = cache.getStats(entityPlayer.getUUID());

        // Update this player's data.
        clientPlayerData.tick(modManager, entityPlayer.level(), entityPlayer, gameSession);

        // Tick the player with the data we have.
        clientPlayerData.tick(minecraft, ThreadLocalRandom.current(), level, player, gameSession, modManager.getGamemode(), entityPlayer);

        // Tick the player's profile.
        profile.tickRefresh();

        // Tick his round data: a server player's (with --connect) runs its server part, the fuse among it; a
        // player of the client's level its fuse sparks, then its client part.
        final PlayerRoundData roundData = PlayerDataManager.getRoundData(entityPlayer.getUUID());
        roundData.tick(entityPlayer);
        if (entityPlayer.level().isClientSide()) roundData.clientTick(gameMatch, player, entityPlayer);
    }

}
