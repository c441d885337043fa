/*
 * Cancels experience drops from entities that belong to a match: players the match context places
 * in a game, game mobs, and any entity whose persistent data holds a matchId UUID.
 */
package com.cyvovia.blockfront;

import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;

import org.jetbrains.annotations.NotNull;

public final class ExperienceDropHandler {

    public static void onExperienceDrop(final @NotNull LivingExperienceDropEvent event) {
        final MatchContext ctx = BlockFrontMod.getInstance().getMatchContext();
        assert ctx != null : "Mod manager is null!";

        // Each check is independent, and any one of them cancels experience drops.
        if (event.getEntity() instanceof final Player player) {
            // A player with no game still drops experience, unless the matchId check below
            // applies.
            if (ctx.getGame(player.getUUID()) != null)
                event.setCanceled(true);
        }

        if (event.getEntity() instanceof GameMob)
            event.setCanceled(true);

        // Runs for every entity, players included, so a matchId alone is enough to cancel.
        if (event.getEntity().getPersistentData().hasUUID("matchId"))
            event.setCanceled(true);

    }
}
