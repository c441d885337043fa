// What a shot is configured with: a gun's damage over distance. GunDamageConfig is its only kind.
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.floats.FloatFloatPair;

import org.jetbrains.annotations.NotNull;

public sealed interface ShotContext permits GunDamageConfig {

    // Left: the damage (also the block resistance the shot can still pass) at that distance; right: the distance of the point in effect.
    @NotNull FloatFloatPair getMaxPenetration(float distance);

    @NotNull ShotContext scaled(float factor);
}
