/*
 * Logs, then shuts down the cloud manager when the dedicated server stops; the shutdown is skipped
 * if no instance exists, though the log line is still written.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;

@Mod.EventBusSubscriber(modid = "bf", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.DEDICATED_SERVER)
public class ServerStopEvents {
   @SubscribeEvent
   public static void onServerStopping(@Nonnull ServerStoppingEvent event) {
      ServerHolder.log("Shutting down cloud manager for the dedicated server...");
      CloudManager cloudManager = CloudManager.getInstance();
      if (cloudManager != null) {
         cloudManager.shutdown();
      }

   }
}
