package com.cyvovia.blockfront;

import foundry.veil.api.client.render.dynamicbuffer.DynamicBufferType;
import foundry.veil.forge.event.ForgeVeilRendererAvailableEvent;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;

import org.jetbrains.annotations.NotNull;

/**
 * Enables Veil's normal and albedo dynamic buffers once the Veil renderer is available.
 */
@EventBusSubscriber(value = Dist.CLIENT, modid = "bf")
public final class VeilBufferSetup {

    /**
     * Activates Veil's dynamic buffers once the renderer is available.
     *
     * @param event the renderer-available event fired by Veil
     */
    @SubscribeEvent
    public static void onRendererAvailable(@NotNull ForgeVeilRendererAvailableEvent event) {
        ModLogger.log("Veil renderer now available, enabling veil buffers.");
        // Only the NORMAL and ALBEDO buffer types are enabled, under an id in this mod's
        // namespace. The renderer comes from the event, so this cannot run before Veil fires it.
        event.getRenderer().enableBuffers(
                ResourceLocations.bfLocation("veil_buffers"),
                new DynamicBufferType[]{DynamicBufferType.NORMAL, DynamicBufferType.ALBEDO}
        );
        ModLogger.log("Enabled veil buffers with BlockFront identity.");
    }
}
