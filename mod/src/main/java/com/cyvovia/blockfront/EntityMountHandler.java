/*
 * Stops players in a game from mounting anything but a Vehicle, and blocks mounting for any entity
 * whose persistent data has disableMount set.
 */
package com.cyvovia.blockfront;

import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.event.entity.EntityMountEvent;

import org.jetbrains.annotations.NotNull;

public class EntityMountHandler {

   public static void onEntityMount(final @NotNull EntityMountEvent event) {
      final MatchContext ctx = BlockFrontMod.getInstance()
         .getMatchContext();
      assert ctx != null;

      if (event.getEntityMounting() instanceof final Player player && (ctx.getGame(player) != null && !(event.getEntityBeingMounted() instanceof Vehicle))) {
         event.setCanceled(true);
         return;
      }

      // EntityMountEvent also fires on dismounting, so both checks cancel dismounts as well.
      if (event.getEntity().getPersistentData().getBoolean("disableMount"))
         event.setCanceled(true);
   }
}
