package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.InputEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Cancels left mouse button presses when the client's click handler asks for it.
 *
 * <p>Runs at the HIGHEST priority so that a cancelled click never reaches vanilla.
 */
@EventBusSubscriber(modid = "bf", value = Dist.CLIENT)
public final class MouseClickHandler {

    /**
     * Handles mouse button press events on the client. Cancels left-button presses
     * when the click handler says they should be cancelled.
     *
     * @param mouseClickEvent The mouse button input event, fired before the
     *                        event reaches the rest of the game engine.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onMouseButton(@NotNull final InputEvent.MouseButton.Pre mouseClickEvent) {

        // only handle left mouse button presses
        if (mouseClickEvent.getButton() != 0 || mouseClickEvent.getAction() != 1)
            return;

        // With no client context yet, the click passes through untouched.
        ClientModManager modManager = ClientModManager.getInstance();
        if (modManager == null) return;

        // Cancelling at HIGHEST priority also keeps the click from lower-priority listeners on the
        // same event, such as WeaponMouseHandler, which does not receive cancelled events.
        if (modManager.getClickHandler().shouldCancelClick(Minecraft.getInstance())) {
            mouseClickEvent.setCanceled(true);
        }
    }

}
