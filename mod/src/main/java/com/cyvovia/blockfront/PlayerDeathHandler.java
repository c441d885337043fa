/*
 * When a LivingItemEvent concerns a player in a game, that game's map clears its record of the
 * player by UUID; other entities are ignored.
 */
package com.cyvovia.blockfront;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;

public class PlayerDeathHandler {
    public static void onPlayerDeath(final DamageEvents.@NotNull LivingItemEvent event) {
        if (!(event.getEntity() instanceof final Player player)) return;

        final MatchContext ctx = BlockFrontMod.getInstance().getMatchContext();
        assert ctx != null : "Mod manager is null!";

        final UUID uuid = player.getUUID();
        final Game game = ctx.getGame(uuid);

        if (game != null)
            game.getMap().clearPlayer(uuid);

    }
}
