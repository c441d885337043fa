/*
 * Cancels block breaking, block placing by players and right-clicking on blocks when the acting
 * player is in a game whose map provider rejects the action. Each handler looks up the player's
 * game by UUID through the mod instance's match context. A null game means the player is in no
 * match, and the event is left untouched. In every handler the block is read from the level's
 * block state at the event position, and that block is what the map is asked about.
 */
package com.cyvovia.blockfront;

import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.bus.api.Event;

public final class BlockEventHandler {

    public static void onBlockBreak(@Nonnull BlockEvent.BreakEvent event) {
        Player player = event.getPlayer();
        UUID uuid = player.getUUID();

        Block block = event.getLevel().getBlockState(event.getPos()).getBlock();
        Game<?, ?, ?> game = BlockFrontMod.getInstance().getMatchContext().getGame(uuid);
        if (game != null) {
            MapProvider<?> teamHandler = game.getMap();
            if (!teamHandler.canBreakBlock(player, block)) {
                event.setCanceled(true);
            }
        }
    }

    public static void onEntityPlace(BlockEvent.EntityPlaceEvent event) {
        // Only players are checked; a block placed by any other entity passes without a game
        // lookup.
        if (event.getEntity() instanceof Player player) {
            UUID uuid = player.getUUID();

            Game<?, ?, ?> game = BlockFrontMod.getInstance().getMatchContext().getGame(uuid);
            if (game != null) {
                MapProvider<?> teamHandler = game.getMap();
                if (!teamHandler.canPlaceBlock(player, event.getLevel().getBlockState(event.getPos()).getBlock())) {
                    event.setCanceled(true);
                }
            }
        }
    }

    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        Player player = event.getEntity();
        UUID uuid = player.getUUID();

        Game<?, ?, ?> game = BlockFrontMod.getInstance().getMatchContext().getGame(uuid);
        if (game != null) {
            MapProvider<?> teamHandler = game.getMap();
            Block block = event.getLevel().getBlockState(event.getPos()).getBlock();
            // Unlike the break and place checks, this one also hands the map its player context,
            // the level and the position, so the rule can depend on where the block is and not
            // just which block it is.
            if (!teamHandler.canRightClickBlock(teamHandler.getPlayerContext(), event.getLevel(), player, block, event.getPos())) {
                event.setCanceled(true);
            }
        }
    }
}
