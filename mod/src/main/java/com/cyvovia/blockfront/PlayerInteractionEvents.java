/*
 * Limits what players in a match can touch. Attacks on hanging entities such as item frames and
 * paintings, and right-click interactions with them, are cancelled. Right-clicks on non-air blocks
 * go through only if the match rules allow them. Players outside any match are never affected.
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
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

@Mod.EventBusSubscriber(modid = "bf", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.DEDICATED_SERVER)
public final class PlayerInteractionEvents {
   @SubscribeEvent
   public static void onAttackEntity(@Nonnull AttackEntityEvent event) {
      Player attackingPlayer = event.getEntity();
      if (attackingPlayer == null) {
         return;
      }

      if (MatchManager.getInstance().getMatch(attackingPlayer) == null) {
         return;
      }

      // Other targets are left to normal combat handling.
      if (event.getTarget() instanceof HangingEntity) {
         event.setCanceled(true);
      }

   }

   @SubscribeEvent
   public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
      Player attackingPlayer = event.getEntity();
      if (MatchManager.getInstance().getMatch(attackingPlayer) == null) {
         return;
      }

      // Mirrors the attack check so hanging entities cannot be used by right-click either.
      if (event.getTarget() instanceof HangingEntity) {
         event.setCanceled(true);
      }

   }

   @SubscribeEvent
   public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
      Level level = event.getLevel();
      BlockPos blockPos = event.getPos();
      Block block = level.getBlockState(blockPos).getBlock();
      // Clicks on air return before the match lookup, so the rules are only asked about real
      // blocks.
      if (block instanceof AirBlock) {
         return;
      }

      Player player = event.getEntity();
      UUID playerUUID = player.getUUID();
      Match<?, ?, ?, ?> match = MatchManager.getInstance().getMatch(playerUUID);
      if (match == null) {
         return;
      }

      // The match rules decide for each block and position; a refusal cancels the whole
      // right-click.
      if (!match.getRules().canInteractWithBlock(level, player, playerUUID, block, blockPos)) {
         event.setCanceled(true);
      }

   }
}
