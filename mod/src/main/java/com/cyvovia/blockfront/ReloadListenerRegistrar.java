/*
 * Registers three client resource reload listeners: one notifies the mod manager and refreshes
 * client config, one resets the reverb cache, and one clears all caches.
 */
package com.cyvovia.blockfront;

import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;

import org.jetbrains.annotations.NotNull;

public class ReloadListenerRegistrar {
    
    public static void registerReloadListeners(@NotNull RegisterClientReloadListenersEvent event) {
        event.registerReloadListener((ResourceManagerReloadListener) ignored -> {
            ClientModManager context = ClientModManager.getInstance();
            // If no manager exists yet, the manager and config steps are skipped, but the reload
            // count below still increments on every reload.
            if (context != null) {
                context.onResourcesReloaded();
                ClientConfig.INSTANCE.refresh();
            }
            GameState.resourceReloadCount++;
        });
        
        event.registerReloadListener((ResourceManagerReloadListener) ignored -> ReverbCache.getInstance().reset());
        event.registerReloadListener((ResourceManagerReloadListener) ignored -> CacheManager.clearAll());
    }
}
