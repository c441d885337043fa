/*
 * Particle types get the OPAQUE render state unless they override getRenderState.
 */
package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

public interface RenderStateProvider extends RenderStateHolder {

    @Override
    default @NotNull RenderState getRenderState() {
        return RenderState.OPAQUE;
    }
}
