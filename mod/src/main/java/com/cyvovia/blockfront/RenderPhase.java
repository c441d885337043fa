/*
 * Render passes that ParticleRenderManager.render is called for.
 */
package com.cyvovia.blockfront;

public enum RenderPhase {
    OPAQUE,
    BEHIND_TRANSLUCENT,
    TRANSLUCENT
}
