/*
 * Owns one renderer per particle kind and fans each lifecycle call out to all three. The add
 * overload chosen by the particle's static type picks the renderer. onUpdate ticks each renderer
 * to drop particles flagged for removal, render draws them in a fixed order each frame, and
 * release frees their GL buffers and native memory. Each renderer creates its GL objects lazily on
 * its first render call.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;

import org.jetbrains.annotations.NotNull;

/**
 * Singleton orchestrator for the 3 OpenGL-instanced particle renderers.
 * <p>
 * Routes incoming particles to the appropriate renderer:
 * <ul>
 *   <li>{@link SimpleParticle} → {@link SimpleParticleRenderer}</li>
 *   <li>{@link SpriteParticle} → {@link YawParticleRenderer}</li>
 *   <li>{@link RotatedParticleData} → {@link QuaternionParticleRenderer}</li>
 * </ul>
 */
public class ParticleManager {
	/**
	 * Created on the first getInstance call and reused by every later one.
	 */
	private static ParticleManager instance;
	@NotNull
	private final SimpleParticleRenderer simpleRenderer = new SimpleParticleRenderer();
	@NotNull
	private final YawParticleRenderer yawRenderer = new YawParticleRenderer();
	@NotNull
	private final QuaternionParticleRenderer quaternionRenderer = new QuaternionParticleRenderer();

	private ParticleManager() {
	}

	public static ParticleManager getInstance() {
		if (instance == null) {
			instance = new ParticleManager();
		}
		return instance;
	}

	public void add(@NotNull SimpleParticle particle) {
		simpleRenderer.add(particle);
	}

	public void add(@NotNull SpriteParticle particle) {
		yawRenderer.add(particle);
	}

	public void add(@NotNull RotatedParticleData particle) {
		quaternionRenderer.add(particle);
	}

	public void onUpdate() {
		simpleRenderer.tick();
		yawRenderer.tick();
		quaternionRenderer.tick();
	}

	/**
	 * Simple, yaw and quaternion particles draw in this order; each renderer sets the GL state for
	 * each of its groups and restores it before moving on.
	 */
	public void render(@NotNull Minecraft minecraft, @NotNull GameRenderer renderer, @NotNull Camera camera, float partialTick) {
		simpleRenderer.render(minecraft, renderer, camera, partialTick);
		yawRenderer.render(minecraft, renderer, camera, partialTick);
		quaternionRenderer.render(minecraft, renderer, camera, partialTick);
	}

	public void clearAll() {
		simpleRenderer.clearAll();
		yawRenderer.clearAll();
		quaternionRenderer.clearAll();
	}

	/**
	 * Counts stored particles, including zero-alpha ones that the renderers skip when drawing.
	 */
	public int count() {
		return simpleRenderer.count() + yawRenderer.count() + quaternionRenderer.count();
	}

	public void release() {
		simpleRenderer.release();
		yawRenderer.release();
		quaternionRenderer.release();
	}
}
