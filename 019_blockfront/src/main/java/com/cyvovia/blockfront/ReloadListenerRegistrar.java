/*
 * Registers a client-side resource reload listener that, after each resource reload, calls reload
 * on the mod's resources from the shared ClientContext. The class is client-only, so it must be
 * referenced only from client code.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;

@OnlyIn(Dist.CLIENT)
public class ReloadListenerRegistrar {
    public static void registerReloadListeners(@Nonnull RegisterClientReloadListenersEvent event) {
        event.registerReloadListener((ResourceManagerReloadListener) manager -> {
            ClientContext clientContext = ClientContext.getInstance();
            // Returns early while no ClientContext instance exists.
            if (clientContext == null) return;
            ReloadableAssets assets = clientContext.getAssets();
            // Dead assets are left untouched, and only live ones are reloaded.
            if (!assets.isAlive()) return;
            assets.getBfResources().reload(Minecraft.m_91087_());
        });
    }
}
