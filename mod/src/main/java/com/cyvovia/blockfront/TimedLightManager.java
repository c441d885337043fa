/*
 * Keeps lights in the Veil light renderer for a set number of ticks, then frees them. addLight
 * registers a light and stores its handle with a countdown in one static list; each tick call
 * decrements every countdown and frees and removes entries whose count had already reached zero.
 */
package com.cyvovia.blockfront;

import foundry.veil.api.client.render.VeilRenderSystem;
import foundry.veil.api.client.render.light.data.LightData;
import foundry.veil.api.client.render.light.renderer.LightRenderHandle;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TimedLightManager {
    @NotNull
    private static final List<TimedLight> timedLights = new ObjectArrayList<>();

    /**
     * Adds a timed light effect.
     *
     * @param lightData The light to add.
     * @param ticks  The total number of ticks the light source should be active.
     */
    public static void addLight(@NotNull LightData lightData, int ticks) {
        LightRenderHandle<?> lightHandle = VeilRenderSystem.renderer().getLightRenderer().addLight(lightData);
        timedLights.add(new TimedLight(lightHandle, ticks));
    }

    /**
     * Updates the internal managers timers.
     */
    public static void tick() {
        Iterator<TimedLight> iterator = timedLights.iterator();
        while (iterator.hasNext()) {
            TimedLight timedLight = iterator.next();
            // Post-decrement tests the old value: a light added with 3 ticks passes three calls
            // and is freed on the fourth, while 0 or less frees on the first.
            if (timedLight.ticksLeft-- <= 0) {
                timedLight.handle.free();
                iterator.remove();
            }
        }
    }

    private static class TimedLight {
        private final LightRenderHandle<?> handle;
        private int ticksLeft;

        public TimedLight(@NotNull LightRenderHandle<?> handle, int ticksLeft) {
            this.handle = handle;
            this.ticksLeft = ticksLeft;
        }
    }
}
