package com.cyvovia.blockfront;

/**
 * Shared sine-wave presets.
 */
public class WavePresets {
	/**
	 * Phases are radians added to time / period, and each axis sums its waves: at time 0 the x
	 * axis gives 8·sin 0 + 4·sin 0 + 2.6·sin 0.1 + 2.4·sin 0.2 ≈ 0.74 before division by
	 * speedDivisor.
	 */
	public static final SineWaveSet SWAY_MAIN = new SineWaveSet().addXWave(11.0f, 8.0f, 0.0f).addXWave(10.0f, 4.0f, 0.0f).addYWave(12.0f, 12.0f, 0.0f).addYWave(10.0f, 6.0f, 0.0f).addZWave(10.0f, 4.0f, 0.0f).addZWave(8.0f, 8.0f, 0.0f).addXWave(4.5f, 2.6f, 0.1f).addXWave(5.0f, 2.4f, 0.2f).addYWave(5.5f, 2.0f, 0.15f).addYWave(4.5f, 2.2f, 0.25f).addZWave(4.0f, 2.8f, 0.2f).addZWave(5.0f, 2.6f, 0.1f);
	public static final SineWaveSet SWAY_FAST = new SineWaveSet().addXWave(10.0f, 1.0f, 0.0f).addYWave(15.0f, 1.0f, 0.0f).addZWave(16.0f, 1.0f, 0.0f).addXWave(4.0f, 0.2f, 0.0f).addYWave(5.0f, 0.3f, 0.0f).addZWave(6.0f, 0.4f, 0.0f);
	public static final SineWaveSet SWAY_SLOW = new SineWaveSet().addXWave(5.0f, 10.0f, 0.0f).addYWave(5.25f, 12.0f, 0.0f).addZWave(5.5f, 14.0f, 0.0f);
	/**
	 * Holds only Y waves, so its x and z samples are always 0.
	 */
	public static final SineWaveSet SWAY_RECOIL = new SineWaveSet().addYWave(2.0f, 0.1f, 0.0f).addYWave(2.25f, 0.1f, 0.0f).addYWave(2.5f, 0.1f, 0.0f);

	/** The presets under the names the camera and light effects use. */
	public static final SineWaveSet IDLE = SWAY_MAIN;
	/**
	 * These names share the preset instances, and SineWaveSet is mutable through its add methods,
	 * so adding a wave to MOVEMENT also changes SWAY_SLOW, and changing SWAY_RECOVERY also changes
	 * jitter and SWAY_RECOIL.
	 */
	public static final SineWaveSet MOVEMENT = SWAY_SLOW;
	public static final SineWaveSet ZOOM = SWAY_FAST;
	public static final SineWaveSet SWAY_RECOVERY = SWAY_RECOIL;
	public static final SineWaveSet jitter = SWAY_RECOIL;
}
