/*
 * Holds shared screen-shake presets as constants. The private constructor keeps the class from
 * being instantiated.
 */
package com.cyvovia.blockfront;

public final class ShakePresets2 {

    private ShakePresets2() {}

    /**
     * No screen shake.
     */
    public static final ShakeProfile NO_SHAKE = new ShakeProfile(false, 0, 0.0f, 0.0f, 0);

    public static final ShakeProfile SHAKE_HEAVY = new ShakeProfile(true, 30, 0.04F, 0.12F, 0x8CF0F0F0);

    public static final ShakeProfile SHAKE_LIGHT = new ShakeProfile(false, 40, 0.06F, 0.18F, 0x9CE6E6E6);
}
