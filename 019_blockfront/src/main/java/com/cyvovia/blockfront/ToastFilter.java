/*
 * Cancels the system toast whose title matches, ignoring case, the text I18n.m_118938_ returns for
 * the key multiplayer.unsecureserver.toast.title; every other toast passes through.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.gui.components.toasts.SystemToast;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.ToastAddEvent;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;

@OnlyIn(Dist.CLIENT)
public final class ToastFilter {
    public static void onToastAdd(@Nonnull ToastAddEvent event) {
        if (!(event.getToast() instanceof SystemToast toast)) {
            return;
        }

        // The title is read from the toast's private field f_94821_ by reflection; if it is null,
        // the toast is kept.
        Component component = (Component) ObfuscationReflectionHelper.getPrivateValue(SystemToast.class, toast, "f_94821_");
        if (component == null) {
            return;
        }

        if (component.getString().equalsIgnoreCase(I18n.m_118938_("multiplayer.unsecureserver.toast.title"))) {
            event.setCanceled(true);
        }
    }
}
