/*
 * Keeps Veil lights alive for a set number of ticks: addLight registers the light with Veil's
 * light renderer and stores its handle with a countdown, and tickLights, called once per tick,
 * counts every entry down and frees and drops it once expired.
 */
package com.cyvovia.blockfront;

import foundry.veil.api.client.render.VeilRenderSystem;
import foundry.veil.api.client.render.light.data.LightData;
import foundry.veil.api.client.render.light.renderer.LightRenderHandle;
import foundry.veil.api.client.render.light.renderer.LightRenderer;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Manager centralizing light timers.
 */
public class LightManager {

    @NotNull
    private static final List<TimedLight> lights = new ObjectArrayList<>();

	public static void addLight(final @NotNull LightData lightData, final int ticks) {
		final LightRenderer lightRenderer = VeilRenderSystem.renderer().getLightRenderer();
		final LightRenderHandle<?> lightHandle = lightRenderer.addLight(lightData);
		LightManager.lights.add(new TimedLight(lightHandle, ticks));
	}

	public static void tickLights() {
		final Iterator<TimedLight> iterator = LightManager.lights.iterator();
		while (iterator.hasNext()) {
			final TimedLight timedLight = iterator.next();
			// The check reads the count before decrementing, so a light added with 3 ticks
			// survives calls reading 3, 2 and 1 and is freed on the fourth; 0 or a negative count
			// frees it on the first call.
			if (timedLight.ticksLeft-- <= 0) {
				timedLight.handle.free();
				iterator.remove();
			}
		}
	}

	private static class TimedLight {

		private final @NotNull LightRenderHandle<?> handle;
		private int ticksLeft;

		public TimedLight(final @NotNull LightRenderHandle<?> handle, final int ticksLeft) {
			this.handle = handle;
			this.ticksLeft = ticksLeft;
		}
	}
}
