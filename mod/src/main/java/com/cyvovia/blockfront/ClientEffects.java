package com.cyvovia.blockfront;

import java.util.List;

/**
 * The client's effect lists under the names the shot effects use.
 */
public final class ClientEffects {
    /** The debug lines (ricochet paths ...), drawn and aged out by {@link EffectTicker}. */
    public static final List<LineMarker> debugLines = EffectTicker.emitters;

    private ClientEffects() {
    }
}
