/*
 * Cancels player actions on hanging entities and blocks while the player is in a match, on the
 * dedicated server only. Each handler looks up the player's match through MatchManager and returns
 * early when there is none, so players outside a match are never affected. Attacks on and
 * interactions with any HangingEntity target are refused outright. Block right-clicks are instead
 * passed to the match's MapProvider rules. No state is kept between events.
 */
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
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

@EventBusSubscriber(modid = "bf", value = Dist.DEDICATED_SERVER)
public final class HangingEntityInteractionHandler {
    /**
     * In a match, players cannot attack or interact with hanging entities. Outside a match nothing
     * is cancelled.
     */
    @SubscribeEvent
    public static void onAttackEntity(@Nonnull AttackEntityEvent event) {
        Player player = event.getEntity();
        // A null player ends the handler before the match lookup; onEntityInteract has no such
        // check.
        if (player == null) return;
        // The match is looked up by the player object here, whereas onRightClickBlock looks it up
        // by UUID.
        Game<?, ?, ?> match = MatchManager.getInstance().getMatch(player);
        if (match == null) return;
        if (event.getTarget() instanceof HangingEntity) event.setCanceled(true);
    }

    /**
     * Like onAttackEntity, cancels interaction with any HangingEntity target while the player is
     * in a match and leaves other targets alone.
     */
    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        Player player = event.getEntity();
        Game<?, ?, ?> match = MatchManager.getInstance().getMatch(player);
        if (match == null) return;
        if (event.getTarget() instanceof HangingEntity) event.setCanceled(true);
    }

    /**
     * Right-clicks at air positions are ignored. For other blocks inside a match, the match rules
     * decide, and a refusal cancels the interaction.
     */
    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        Level level = event.getLevel();
        BlockPos blockPos = event.getPos();
        Block block = level.getBlockState(blockPos).getBlock();
        // Air positions return before any match lookup, so they cost no MatchManager call.
        if (block instanceof AirBlock) return;
        Player player = event.getEntity();
        UUID uuid = player.getUUID();
        Game<?, ?, ?> match = MatchManager.getInstance().getMatch(uuid);
        if (match == null) return;
        MapProvider<?> rules = match.getRules();
        // A false result from the rules cancels the event; a true result leaves it as it is.
        if (!rules.canInteract(level, player, uuid, block, blockPos)) event.setCanceled(true);
    }
}
