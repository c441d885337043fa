package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

/**
 * An item whose model is animated and drawn through a GeoRenderer with per-bone RenderLayers;
 * it names the aim constants its first-person view uses.
 */
public interface AnimatableItem<T extends AnimatableItem<T>> extends GlowingItem {

    @NotNull
    AimConstants getAimConstants();
}
