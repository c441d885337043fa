/*
 * Shared TrailSettings instances: a default one, and one with glowing switched on.
 */
package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

public class TrailPresets {

	@NotNull
	public static final TrailSettings DEFAULT = new TrailSettings();

	@NotNull
	public static final TrailSettings GLOWING = new TrailSettings().setGlowing(true);
}
