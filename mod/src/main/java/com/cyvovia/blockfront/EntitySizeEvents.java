/*
 * Passes entity size recalculation for server players to PlayerSizeHandler, with false as the
 * third argument; other entities are ignored.
 */
package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerSizeHandler;

import javax.annotation.Nonnull;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.event.entity.EntityEvent;

@Mod.EventBusSubscriber(modid = "bf", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.DEDICATED_SERVER)
public final class EntitySizeEvents {
   @SubscribeEvent
   public static void onEntitySize(@Nonnull EntityEvent.Size event) {
      Entity entity = event.getEntity();
      // Size events for entities not yet added to a world are skipped, so the handler only sees
      // players already placed in a level.
      if (!entity.isAddedToWorld()) {
         return;
      }

      if (entity instanceof ServerPlayer serverPlayer) {
         PlayerSizeHandler.handleSize(event, serverPlayer, false);
      }
   }
}
