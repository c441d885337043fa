/*
 * Vetoes block breaking, block placing and right-clicks on blocks for players who are in a match,
 * by asking the match's map provider whether the action is allowed. Each handler looks up the
 * player's game by UUID through the shared match context. It cancels the event when the map
 * refuses, and leaves players with no game alone.
 */
package com.cyvovia.blockfront;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AirBlock;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

import org.jetbrains.annotations.NotNull;

import com.cyvovia.blockfront.common.player.PlayerContext;

public final class BlockInteractionHandler {

    /**
     * The block is read from the level before the break goes through, so the map judges the block
     * being broken.
     */
    public static void onBlockBreak(final @NotNull BlockEvent.BreakEvent event) {
        final MatchContext ctx = BlockFrontMod.getInstance().getMatchContext();
        assert ctx != null : "Mod manager is null!";

        final Player player = event.getPlayer();
        final UUID uuid = player.getUUID();
        final Block block = event.getLevel().getBlockState(event.getPos()).getBlock();
        final Game game = ctx.getGame(uuid);

        if (game != null) {
            if (!game.getMap().canBreakBlock(player, block)) {
                event.setCanceled(true);
            }
        }

    }

    public static void onBlockPlace(final BlockEvent.EntityPlaceEvent event) {
        final Entity entity = event.getEntity();
        // A non-player or null entity fails the pattern check and the placement passes unchecked.
        if (!(entity instanceof Player player)) return;

        final MatchContext ctx = BlockFrontMod.getInstance().getMatchContext();
        assert ctx != null : "Mod manager is null!";

        final Game game = ctx.getGame(player.getUUID());

        if (game != null) {
            Block block = event.getLevel().getBlockState(event.getPos()).getBlock();

            if (!game.getMap().canPlaceBlock(player, block)) {
                event.setCanceled(true);
            }
        }

    }

    public static void onRightClickBlock(final PlayerInteractEvent.RightClickBlock event) {
        final Player player = event.getEntity();
        final Level level = player.level();
        final UUID uuid = player.getUUID();

        final MatchContext ctx = BlockFrontMod.getInstance().getMatchContext();
        assert ctx != null : "Mod manager is null!";

        final Game game = ctx.getGame(uuid);

        if (game == null) return;

        final BlockPos blockPos = event.getPos();
        final Block block = level.getBlockState(blockPos).getBlock();

        // Air is skipped so the map is asked only about real blocks.
        if (block instanceof AirBlock) return;

        final PlayerContext playerContext = ctx.getHost();
        final MapProvider map = game.getMap();

        // The two checks run in order and the first refusal cancels and returns, so
        // canRightClickBlockAs, which also gets the player's UUID, is asked only when
        // canRightClickBlock allows the click.
        if (!map.canRightClickBlock(playerContext, level, player, block, blockPos)) {
            event.setCanceled(true);
            return;
        }

        if (!map.canRightClickBlockAs(playerContext, level, player, uuid, block, blockPos)) {
            event.setCanceled(true);
        }

    }
}
