package com.cyvovia.blockfront;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * {@link ReverbConfig} presets.
 */
@OnlyIn(Dist.CLIENT)
public final class ReverbPresets {

    /** Private constructor — this is a pure constants holder. */
    private ReverbPresets() {}

    /**
     * Default reverb preset, used by {@link ReverbBufferCache}.
     */
    public static final ReverbConfig DEFAULT_CONFIG = new ReverbConfig(
            1.4f,
            0.01f,
            new float[]{0.043f, 0.091f, 0.151f},
            new float[]{0.62f,  0.40f,  0.26f},
            new float[]{0.2297f, 0.2371f, 0.2411f, 0.2437f},
            0.300f,
            0.100f,
            new float[]{0.0050f, 0.0117f},
            0.500f,
            0.150f,
            1.000f,
            0.950f
    );
}
