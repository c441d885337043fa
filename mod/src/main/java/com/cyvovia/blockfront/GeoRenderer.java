package com.cyvovia.blockfront;

/**
 * Renders an animatable item's model; each RenderLayer built with it hooks into the bones it draws.
 */
public interface GeoRenderer<T extends AnimatableItem<T>> {
}
