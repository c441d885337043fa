package com.cyvovia.blockfront;

import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.decoration.HangingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AirBlock;
import net.minecraft.world.level.block.Block;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Event listener for handling interactions on the Dedicated Server.
 */
@OnlyIn(Dist.DEDICATED_SERVER)
public final class InteractionEventHandler {

    /**
     * Handles the {@link AttackEntityEvent} event, stopping a player in a game from attacking hanging entities.
     *
     * @param event The {@link AttackEntityEvent} event.
     */
    public static void onAttackEntity(@Nonnull AttackEntityEvent event) {
        Player player = event.getEntity();
        // A null player cannot belong to a game, so the attack goes ahead untouched.
        if (player == null) return;

        // Players outside a game may still attack hanging entities normally.
        if (BlockFrontMod.getInstance().getMatchContext().getGame(player) == null) return;

        // Например, отменяю атаку на вставки предметов (ItemFrame)
        if (event.getTarget() instanceof HangingEntity) {
            event.setCanceled(true);
        }
    }

    /**
     * Handles the {@link PlayerInteractEvent.EntityInteract} event, stopping a player in a game from interacting with hanging entities.
     *
     * @param event The {@link PlayerInteractEvent.EntityInteract} event.
     */
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        Player player = event.getEntity();

        // Unlike the attack handler, this does not check for null before the game lookup.
        if (BlockFrontMod.getInstance().getMatchContext().getGame(player) == null) return;

        // Например, отменяю взаимодействие с вставками предметов (ItemFrame)
        if (event.getTarget() instanceof HangingEntity) {
            event.setCanceled(true);
        }
    }

    /**
     * Handles the {@link PlayerInteractEvent.RightClickBlock} event, allowing a game rule to replace this functionality.
     *
     * @param event The {@link PlayerInteractEvent.RightClickBlock} event.
     */
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // Get the level.
        Level level = event.getLevel();
        BlockPos pos = event.getPos();
        Block block = level.getBlockState(pos).getBlock();

        // Right-clicking air never reaches the game lookup or the rules.
        if (block instanceof AirBlock) return;

        // Get the player's UUID.
        Player player = event.getEntity();
        UUID playerId = player.getUUID();

        // Get the game this player belongs to.
        Game<?, ?, ?> game = BlockFrontMod.getInstance().getMatchContext().getGame(playerId);
        // Players in no game interact with blocks without any game rule applying.
        if (game == null) return;

        // Let the game's rules decide whether the interaction is allowed.
        if (!game.getMap().canRightClickBlockAs(game.getMap().getPlayerContext(), level, player, playerId, block, pos)) event.setCanceled(true);
    }
}
