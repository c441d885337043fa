package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * Cancels farmland trampling by players who are currently in a game.
 */
public final class FarmlandTrampleHandler {
    public static void onFarmlandTrample(@Nonnull BlockEvent.FarmlandTrampleEvent event) {
        // Non-player entities still trample farmland. Players are blocked only while getGame
        // returns a game for them.
        if (!(event.getEntity() instanceof Player player)) return;
        if (MatchManager.getInstance().getMatch(player) != null) {
            event.setCanceled(true);
        }
    }
}
