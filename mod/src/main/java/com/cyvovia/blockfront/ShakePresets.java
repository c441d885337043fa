/*
 * Shared preset parameter sets for camera shakes. The arguments follow the order parseAndPlayShake
 * uses: three amplitudes, three frequencies, then the values it names intensity and dur, and an
 * integer fade. Because ScreenShakeManager merges any new shake whose params compare equal to an
 * active one, reusing these shared objects lets repeated triggers of one preset merge instead of
 * stacking. ROLLING_SHAKE, ROLLING_SHAKE_ALT, WOBBLE and DRIFT take identical arguments, so if
 * ShakeParams.equals compares values they also merge with each other.
 */
package com.cyvovia.blockfront;

public class ShakePresets {
    /**
     * The recoil presets share frequencies of 1.8, 1.9 and 2.0 and differ only in their amplitudes
     * and in the eighth argument, the one parsed as dur.
     */
    public static final ShakeParams GENTLE_RECOIL = new ShakeParams(3.0f, 1.0f, 2.0f, 1.8f, 1.9f, 2.0f, 1.0f, 0.6f, 0);
    public static final ShakeParams SOFT_RECOIL = new ShakeParams(3.0f, 1.0f, 2.0f, 1.8f, 1.9f, 2.0f, 1.0f, 0.4f, 0);
    public static final ShakeParams MEDIUM_RECOIL = new ShakeParams(3.0f, 1.0f, 2.0f, 1.8f, 1.9f, 2.0f, 1.0f, 0.5f, 0);
    public static final ShakeParams LIGHT_RECOIL = new ShakeParams(2.0f, 1.0f, 1.5f, 1.8f, 1.9f, 2.0f, 1.0f, 0.5f, 0);
    public static final ShakeParams HEAVY_RECOIL = new ShakeParams(4.0f, 2.0f, 3.5f, 1.8f, 1.9f, 2.0f, 1.0f, 0.25f, 0);
    public static final ShakeParams STEADY_RECOIL = new ShakeParams(2.0f, 1.0f, 2.5f, 1.8f, 1.9f, 2.0f, 1.0f, 0.3f, 0);
    /**
     * Same amplitudes as HEAVY_RECOIL but with lower frequencies (1.0 to 1.2), so the sine time
     * advances more slowly.
     */
    public static final ShakeParams EXPLOSION_SHAKE = new ShakeParams(4.0f, 2.0f, 3.5f, 1.0f, 1.1f, 1.2f, 1.0f, 0.2f, 0);
    public static final ShakeParams STRONG_RECOIL = new ShakeParams(3.0f, 1.0f, 2.0f, 1.8f, 1.9f, 2.0f, 1.0f, 0.7f, 0);

    /**
     * The tremor presets pass 0 in the seventh position, the value parseAndPlayShake names
     * intensity, unlike the recoil presets.
     */
    public static final ShakeParams SHORT_TREMOR = new ShakeParams(0.6f, 0.2f, 0.4f, 1.8f, 1.9f, 2.0f, 0.0f, 0.5f, 0);
    public static final ShakeParams LIGHT_TREMOR = new ShakeParams(0.6f, 0.2f, 0.4f, 1.8f, 1.9f, 2.0f, 0.0f, 0.3f, 0);
    public static final ShakeParams SUBTLE_TREMOR = new ShakeParams(0.8f, 0.4f, 0.6f, 1.8f, 1.9f, 2.0f, 0.0f, 0.25f, 0);

    public static final ShakeParams LARGE_BLAST = new ShakeParams(5.0f, 5.0f, 5.0f, 2.0f, 3.0f, 4.0f, 1.0f, 0.2f, 0);
    public static final ShakeParams SMALL_BLAST = new ShakeParams(1.0f, 1.0f, 1.0f, 2.0f, 3.0f, 4.0f, 1.0f, 0.3f, 0);
    /**
     * A z frequency of 0.1 makes the z axis change far more slowly than x and y, which run near
     * 2.8.
     */
    public static final ShakeParams CRASH_IMPACT = new ShakeParams(8.0f, 3.0f, 4.0f, 2.8f, 2.7f, 0.1f, 1.0f, 0.3f, 0);
    public static final ShakeParams THUD = new ShakeParams(4.0f, 1.5f, 2.0f, 1.2f, 1.0f, 0.3f, 1.0f, 0.15f, 0);
    public static final ShakeParams QUAKE = new ShakeParams(5.0f, 7.0f, 7.0f, 2.0f, 3.0f, 4.0f, 1.0f, 0.2f, 0);

    /**
     * Presets from here on pass a nonzero integer in the last position, the value
     * parseAndPlayShake names fade; the earlier ones all pass 0.
     */
    public static final ShakeParams CHARGE_SLAM = new ShakeParams(0.3f, 0.4f, 0.6f, 1.5f, 1.6f, 1.7f, 0.6f, 0.15f, 5);
    public static final ShakeParams HAMMER_STRIKE = new ShakeParams(1.0f, 2.5f, 5.0f, 1.6f, 1.4f, 1.8f, 0.8f, 0.1f, 4);
    /**
     * Frequencies of 0.1 to 0.3 give a slow wave, and the larger amplitudes carry most of the
     * motion.
     */
    public static final ShakeParams PULSE_KNOCK = new ShakeParams(1.5f, 1.5f, 2.0f, 0.1f, 0.2f, 0.3f, 0.5f, 0.4f, 3);
    public static final ShakeParams DULL_IMPACT = new ShakeParams(1.0f, 0.5f, 1.2f, 1.8f, 1.9f, 2.0f, 1.0f, 0.4f, 3);
    public static final ShakeParams SOFT_IMPACT = new ShakeParams(0.5f, 0.5f, 0.8f, 1.8f, 1.9f, 2.0f, 1.0f, 0.35f, 3);
    public static final ShakeParams RUMBLE = new ShakeParams(2.0f, 2.0f, 2.0f, 0.5f, 0.4f, 0.3f, 0.5f, 0.25f, 4);
    public static final ShakeParams ROLLING_SHAKE = new ShakeParams(2.5f, 2.5f, 3.0f, 0.1f, 0.2f, 0.3f, 0.6f, 0.4f, 3);
    public static final ShakeParams BOUNCE_SHAKE = new ShakeParams(3.0f, 1.0f, 3.0f, 1.0f, 1.2f, 1.4f, 1.0f, 0.3f, 3);
    public static final ShakeParams ROLLING_SHAKE_ALT = new ShakeParams(2.5f, 2.5f, 3.0f, 0.1f, 0.2f, 0.3f, 0.6f, 0.4f, 3);

    /**
     * SWAY has the highest frequencies in this group, from 2.2 to 2.4, paired with moderate
     * amplitudes.
     */
    public static final ShakeParams SWAY = new ShakeParams(1.2f, 1.2f, 1.8f, 2.2f, 2.3f, 2.4f, 1.0f, 0.4f, 2);
    public static final ShakeParams WOBBLE = new ShakeParams(2.5f, 2.5f, 3.0f, 0.1f, 0.2f, 0.3f, 0.6f, 0.4f, 3);
    public static final ShakeParams DRIFT = new ShakeParams(2.5f, 2.5f, 3.0f, 0.1f, 0.2f, 0.3f, 0.6f, 0.4f, 3);
    public static final ShakeParams SPIN_SHAKE = new ShakeParams(1.2f, 3.0f, 2.0f, 0.9f, 1.0f, 1.1f, 1.0f, 0.5f, 2);
    public static final ShakeParams SLOW_SHAKE = new ShakeParams(3.0f, 2.0f, 4.0f, 0.9f, 1.0f, 1.1f, 1.0f, 0.3f, 2);
    /**
     * HEAVY_SWAY and STEADY_SWAY share amplitudes; HEAVY_SWAY uses higher y and z frequencies and
     * 1.2 in the seventh position.
     */
    public static final ShakeParams HEAVY_SWAY = new ShakeParams(2.0f, 4.0f, 4.0f, 0.9f, 1.2f, 1.2f, 1.2f, 0.3f, 2);
    public static final ShakeParams STEADY_SWAY = new ShakeParams(2.0f, 4.0f, 4.0f, 0.9f, 1.0f, 1.0f, 1.0f, 0.3f, 2);

    /**
     * These two differ only in the x and y amplitudes, 0.5 against 0.3.
     */
    public static final ShakeParams FAINT_SHAKE = new ShakeParams(0.5f, 0.5f, 1.0f, 1.0f, 1.2f, 1.4f, 1.0f, 0.5f, 2);
    public static final ShakeParams FAINT_TREMOR = new ShakeParams(0.3f, 0.3f, 1.0f, 1.0f, 1.2f, 1.4f, 1.0f, 0.5f, 2);

    /**
     * By far the largest amplitudes here, and a z frequency of 3.8 against 0.3 and 0.5 on x and y.
     */
    public static final ShakeParams NUCLEAR_SHAKE = new ShakeParams(18.0f, 18.0f, 20.0f, 0.3f, 0.5f, 3.8f, 1.0f, 0.6f, 0);

    /**
     * Very small x and y amplitudes of 0.05 against 0.4 on z, so nearly all of the motion is on
     * the z axis.
     */
    public static final ShakeParams IDLE_SWAY = new ShakeParams(
        0.05f, 0.05f, 0.4f,
        2.0f, 2.2f, 1.8f,
        1.0f, 0.40f, 1
    );
}
