/*
 * Runs each player's round-data logic on the client once per tick. For every player the client
 * ticks, it fetches that player's PlayerRoundData by UUID, refreshes it from the entity, ticks it
 * with the current match and local player, and clears sneaking while the player is prone.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.LogicalSide;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.event.TickEvent;

import com.cyvovia.blockfront.common.player.PlayerDataManager;
import com.cyvovia.blockfront.common.player.PlayerRoundData;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE, modid = "bf", value = Dist.CLIENT)
public final class PlayerTickHandler {

    @SubscribeEvent
    public static void onPlayerTick(@Nonnull TickEvent.PlayerTickEvent event) {
        // Only the END phase on the client logical side passes, so each player is processed once
        // per tick.
        if (event.phase != TickEvent.Phase.END || event.side != LogicalSide.CLIENT) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();

        // Get the player instances.
        LocalPlayer clientPlayer = minecraft.player;
        Player tickingPlayer = event.player;

        // Get match information & the player's data for this round.
        Match<?, ?, ?, ?> match = MatchManager.getInstance().getMatch();
        PlayerRoundData playerData = PlayerDataManager.getData(tickingPlayer.getUUID());

        // Execute player round data logic.
        playerData.update(tickingPlayer);
        playerData.tick(match, clientPlayer, tickingPlayer);

        // Done after tick, so a prone state set this tick also clears the shift key.
        if (playerData.isProne()) {
            tickingPlayer.setShiftKeyDown(false);
        }
    }
}
