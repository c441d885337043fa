/*
 * Cancels left-button presses at the highest priority, ahead of lower-priority listeners, whenever
 * the client build manager reports that the click should be suppressed.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.InputEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Event handler for mouse click cancellation.
 * Cancels left mouse presses when the build manager asks for it.
 */
@EventBusSubscriber(modid = "bf", value = Dist.CLIENT)
public final class MouseClickHandler {

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onMouseButtonPre(final InputEvent.@NotNull MouseButton.Pre event) {
        // In GLFW terms, button 0 is the left button and action 1 is a press, so releases and
        // other buttons return at once.
        if (event.getButton() != 0 || event.getAction() != 1) return;
        ClientModManager modManager = ClientModManager.getInstance();
        if (modManager == null) return;
        final ClientBuildManager buildManager = modManager.getBuildManager();
        if (buildManager.shouldCancelClick(Minecraft.getInstance())) event.setCanceled(true);
    }
}
