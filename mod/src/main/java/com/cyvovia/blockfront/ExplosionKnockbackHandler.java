/*
 * Removes the knockback an explosion gives to a player in a game, and leaves other entities and
 * players outside games untouched.
 */
package com.cyvovia.blockfront;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.level.ExplosionKnockbackEvent;

import org.jetbrains.annotations.NotNull;

public final class ExplosionKnockbackHandler {

    public static void onExplosionKnockback(final @NotNull ExplosionKnockbackEvent event) {
        if (!(event.getAffectedEntity() instanceof Player player)) return;

        final MatchContext ctx = BlockFrontMod.getInstance().getMatchContext();
        assert ctx != null : "Mod manager is null!";

        if (ctx.getGame(player) != null) {
            event.setKnockbackVelocity(Vec3.ZERO);
        }
    }
}
