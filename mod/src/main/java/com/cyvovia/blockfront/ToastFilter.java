package com.cyvovia.blockfront;

import net.minecraft.client.gui.components.toasts.RecipeToast;
import net.minecraft.client.gui.components.toasts.SystemToast;
import net.minecraft.client.gui.components.toasts.Toast;
import net.minecraft.client.gui.components.toasts.TutorialToast;
import net.minecraft.client.resources.language.I18n;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ToastAddEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Filters toast notifications before they are shown to the player.
 */
@EventBusSubscriber(value = Dist.CLIENT, modid = "bf")
public final class ToastFilter {
    /**
     * The title is resolved once, at class load, in the language active then. A later language
     * change does not update it.
     */
    public static final String unsecureServerToastTitle = I18n.get("multiplayer.unsecureserver.toast.title");

    /**
     * Intercepts toast notifications before they are displayed to the player.
     * <p>
     * Cancels the unsecure server toast, and recipe and tutorial toasts while
     * a game session is active.
     * </p>
     *
     * @param event The toast addition event containing the toast to potentially filter
     */
    @SubscribeEvent
    public static void onToastAdd(final @NotNull ToastAddEvent event) {
        final Toast toast = event.getToast();

        // Every system toast returns here. Only the one whose title matches, ignoring case, is
        // cancelled.
        if (toast instanceof final SystemToast systemToast) {
            // Prevent the unsecure server toast from showing if we join.
            if (systemToast.title.getString().equalsIgnoreCase(I18n.get("multiplayer.unsecureserver.toast.title"))) {
                event.setCanceled(true);
            }

            return;
        }

        // Disable recipe and tutorial toasts in the match.
        if (!(toast instanceof RecipeToast) && !(toast instanceof TutorialToast)) {
            // Toasts other than recipe and tutorial toasts are never cancelled past this point.
            return;
        }

        final ClientModManager modManager = ClientModManager.getInstance();
        // Outside a game session, or before the manager exists, recipe and tutorial toasts show
        // normally.
        if (modManager == null || modManager.getGame() == null) return;

        event.setCanceled(true);
    }
}
