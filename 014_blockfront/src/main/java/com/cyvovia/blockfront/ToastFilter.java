/*
 * Suppresses one system toast. When a SystemToast is about to be added, its private title is read
 * by reflection and compared, ignoring case, with the current translation of the insecure-server
 * toast title. A match cancels the toast; every other toast passes.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.gui.components.toasts.SystemToast;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.util.ObfuscationReflectionHelper;
import net.neoforged.neoforge.client.event.ToastAddEvent;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE, modid = "bf", value = Dist.CLIENT)
public final class ToastFilter {
    @SubscribeEvent
    public static void onToastAdd(@Nonnull ToastAddEvent event) {
        if (event.getToast() instanceof SystemToast toast) {
            Component title = (Component) ObfuscationReflectionHelper.getPrivateValue(SystemToast.class, toast, "title");

            if (title != null) {
                String message = I18n.get("multiplayer.unsecureserver.toast.title");
                String titleText = title.getString();

                // Both sides are resolved text in the active language, so the comparison keeps
                // working whichever language is selected.
                if (titleText.equalsIgnoreCase(message)) {
                    event.setCanceled(true);
                }
            }
        }
    }
}
