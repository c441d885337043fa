/*
 * On logout the host's player-list hook runs with the match context and the player's level, as it
 * does on login.
 */
package com.cyvovia.blockfront;

import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import org.jetbrains.annotations.NotNull;

public final class PlayerLogoutHandler {

    public static void onPlayerLoggedOut(final PlayerEvent.@NotNull PlayerLoggedOutEvent event) {
        final MatchContext ctx = BlockFrontMod.getInstance().getMatchContext();
        assert ctx != null : "Mod manager is null!";
        ctx.getHost().onPlayerListChanged(ctx, event.getEntity().level());
    }
}
