/*
 * Cancels ordinary knockback for players in a game and sets it uncancelled for players without
 * one; non-players are untouched.
 */
package com.cyvovia.blockfront;

import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.event.entity.living.LivingKnockBackEvent;

import org.jetbrains.annotations.NotNull;

public class KnockBackHandler {

    public static void onLivingKnockBack(@NotNull LivingKnockBackEvent event) {
        if (!(event.getEntity() instanceof final Player player)) return;

        MatchContext ctx = BlockFrontMod.getInstance().getMatchContext();
        assert ctx != null : "Mod manager is null!";

        // Passing false for a player with no game can clear a cancellation set by another
        // listener.
        event.setCanceled(ctx.hasGame(player.getUUID()));
    }
}
