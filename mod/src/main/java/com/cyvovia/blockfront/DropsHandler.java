/*
 * Decides what a living entity drops. Game mobs and entities tagged with a "matchId" UUID drop
 * nothing. For a player in a game on the server, the map's filterDrops result replaces the event's
 * drops, and an empty or null result cancels them.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Collection;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;

import org.jetbrains.annotations.NotNull;

public final class DropsHandler {

    public static void onLivingDrops(final @NotNull LivingDropsEvent event) {
        final LivingEntity entity = event.getEntity();

        // Do not allow drops for game entities.
        if (entity instanceof GameMob) {
            event.setCanceled(true);
            return;
        }

        if (entity.getPersistentData().hasUUID("matchId")) {
            event.setCanceled(true);
            return;
        }

        if (!(entity instanceof Player player)) return;

        final MatchContext ctx = BlockFrontMod.getInstance().getMatchContext();
        assert ctx != null : "Mod manager is null!";

        final Game game = ctx.getGame(player.getUUID());

        if (game == null || player.level().isClientSide) return;

        final Collection<ItemEntity> drops = event.getDrops();
        // The map gets a copy, so the event's drops are untouched until the filtered list is
        // copied back.
        final List<ItemEntity> filteredDrops = game.getMap().filterDrops(player, new ObjectArrayList<>(drops));

        if (filteredDrops != null && !filteredDrops.isEmpty()) {
            drops.clear();
            drops.addAll(filteredDrops);
        } else
            event.setCanceled(true);

    }
}
