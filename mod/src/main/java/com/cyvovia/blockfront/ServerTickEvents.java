/*
 * Drives the cloud and match layers once per server tick, at the END phase. The cloud manager
 * updates first, then the match manager ticks with the server and its overworld.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.event.TickEvent;

@Mod.EventBusSubscriber(modid = "bf", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.DEDICATED_SERVER)
public final class ServerTickEvents {
   private static final CloudManager cloudManager = CloudManager.getInstance();
   private static final MatchManager gameManager = MatchManager.getInstance();

   @SubscribeEvent
   public static void onServerTick(@Nonnull TickEvent.ServerTickEvent event) {
      if (event.phase != TickEvent.Phase.END) {
         return;
      }

      MinecraftServer server = ServerHolder.getServer();
      // The whole tick is skipped while the server or its overworld is unavailable.
      if (server == null) {
         return;
      }

      ServerLevel level = server.getLevel(Level.OVERWORLD);
      if (level == null) {
         return;
      }

      CloudManager.getInstance().onUpdate();
      MatchManager.getInstance().tick(server, level);
   }
}
