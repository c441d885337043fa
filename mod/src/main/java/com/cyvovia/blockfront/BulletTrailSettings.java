package com.cyvovia.blockfront;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

/**
 * Trail settings of a bullet tracer from its gun's trail (see {@link ScopeType}): one width all along.
 */
public class BulletTrailSettings extends TrailSettings {
    public BulletTrailSettings(@NotNull ResourceLocation texture, float fadeStart, int color, int lifetime, float width, int minDistance) {
        super(texture, lifetime, width, width, width);
        this.setColor(color);
        this.setFadeStart(fadeStart);
        this.setMinDistance(minDistance);
    }
}
