package com.cyvovia.blockfront;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ToastAddEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Client event handler for toast notifications.
 */
@EventBusSubscriber(value = Dist.CLIENT, modid = "bf")
public final class ToastEventHandler {

    /**
     * Intercepts ToastAddEvent and cancels every toast.
     */
    @SubscribeEvent
    public static void cancelToast(@NotNull ToastAddEvent event) {
        // Every toast is cancelled, so no toast notification is ever shown on the client while
        // this handler is registered.
        event.setCanceled(true);
    }
}
