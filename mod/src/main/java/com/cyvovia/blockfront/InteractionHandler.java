/*
 * Fails every player interaction event whose player MatchUtil.isRestricted reports as restricted,
 * based on player data looked up by UUID.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import com.cyvovia.blockfront.common.player.PlayerDataManager;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

@OnlyIn(Dist.CLIENT)
public final class InteractionHandler {
   public static void onPlayerInteract(@Nonnull PlayerInteractEvent event) {
      Player player = event.getEntity();
      // The lookup runs on every interaction event, and its result goes unchanged to
      // MatchUtil.isRestricted.
      var match = PlayerDataManager.getPlayerData(player.getUUID());
      if (MatchUtil.isRestricted(player, match)) {
         // Sets the reported result to FAIL and cancels the event where it can be cancelled.
         event.setCancellationResult(InteractionResult.FAIL);
         // Events that are not ICancellableEvent keep running; only the FAIL result applies to
         // them.
         if (event instanceof ICancellableEvent cancellable) {
            cancellable.setCanceled(true);
         }
      }

   }
}
