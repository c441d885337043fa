/*
 * Holds three shared wave patterns built from chained per-axis sine components; sampling divides
 * time by the first argument, so larger values oscillate more slowly.
 */
package com.cyvovia.blockfront;

public class WavePresets {
    public static final WaveVectorPattern sway = new WaveVectorPattern()
            .addX(10, 1, 0)
            .addY(15, 1, 0)
            .addZ(16, 1, 0)

            .addX(4, 0.2f, 0)
            .addY(5, 0.3f, 0)
            .addZ(6, 0.4f, 0);

    public static final WaveVectorPattern bob = new WaveVectorPattern()
            .addX(5, 10, 0)
            .addY(5.25f, 12, 0)
            .addZ(5.5f, 14, 0);

    /**
     * Only y moves, with three near-equal periods summed.
     */
    public static final WaveVectorPattern jitter = new WaveVectorPattern()
            .addY(2, 0.1f, 0)
            .addY(2.25f, 0.1f, 0)
            .addY(2.5f, 0.1f, 0);
}
