// Written from its callers (012 item layers): the renderer of an animatable item, which runs its RenderLayers per bone.
package com.cyvovia.blockfront;

/**
 * Renders an animatable item's model; each RenderLayer built with it hooks into the bones it draws.
 */
public interface GeoRenderer<T extends AnimatableItem<T>> {
}
