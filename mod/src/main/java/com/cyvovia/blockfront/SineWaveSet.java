package com.cyvovia.blockfront;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectList;

import java.util.List;

import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector3f;

/**
 * Set of sine-wave layers per axis, sampled into a {@link Vector3f}.
 */
public class SineWaveSet {

	/**
	 * Per-axis component lists. Each component contributes {@code amplitude * sin(time / period + phase)} to its axis.
	 */
	private final @NotNull ObjectList<SineWave> xWaves = new ObjectArrayList<>();
	private final @NotNull ObjectList<SineWave> yWaves = new ObjectArrayList<>();
	private final @NotNull ObjectList<SineWave> zWaves = new ObjectArrayList<>();

	public SineWaveSet() {
	}

	/**
	 * Elements are copied into this set's own lists, so later changes to the arguments do not
	 * affect it.
	 */
	public SineWaveSet(final @NotNull List<SineWave> xWaves,
					   final @NotNull List<SineWave> yWaves,
					   final @NotNull List<SineWave> zWaves) {
		this.xWaves.addAll(xWaves);
		this.yWaves.addAll(yWaves);
		this.zWaves.addAll(zWaves);
	}

	/**
	 * Serialises the three per-axis lists; a missing axis decodes as an empty list.
	 */
	public static final @NotNull Codec<SineWaveSet> CODEC = RecordCodecBuilder.create(inst -> inst.group(
		SineWave.CODEC.listOf().optionalFieldOf("x", List.of()).forGetter(SineWaveSet::getXWaves),
		SineWave.CODEC.listOf().optionalFieldOf("y", List.of()).forGetter(SineWaveSet::getYWaves),
		SineWave.CODEC.listOf().optionalFieldOf("z", List.of()).forGetter(SineWaveSet::getZWaves)
	).apply(inst, SineWaveSet::new));

	/**
	 * Appends and returns this for chaining. Duplicates are kept and add up.
	 */
	public SineWaveSet addXWave(final float period, final float amplitude, final float phase) {
		this.xWaves.add(new SineWave(period, amplitude, phase));
		return this;
	}

	public SineWaveSet addYWave(final float period, final float amplitude, final float phase) {
		this.yWaves.add(new SineWave(period, amplitude, phase));
		return this;
	}

	public SineWaveSet addZWave(final float period, final float amplitude, final float phase) {
		this.zWaves.add(new SineWave(period, amplitude, phase));
		return this;
	}

	/**
	 * Returns the live internal list, so changes made through it alter the set.
	 */
	public @NotNull List<SineWave> getXWaves() {
		return this.xWaves;
	}

	public @NotNull List<SineWave> getYWaves() {
		return this.yWaves;
	}

	public @NotNull List<SineWave> getZWaves() {
		return this.zWaves;
	}

	private float sampleWaves(final @NotNull List<SineWave> list, final float time, final float speedDivisor) {
		// An empty axis samples as 0.
		float sum = 0.0f;
		for (int i = 0, size = list.size(); i < size; i++) {
			final SineWave w = list.get(i);
			// A larger period gives a slower wave. E.g. period 10, amplitude 4 at time 15.7 gives
			// about 4 * sin(1.57) = 4.
			sum += Mth.sin(time / w.period() + w.phase()) * w.amplitude();
		}
		// Scales the whole sum. Zero yields infinity or NaN, not a clamp.
		return sum / speedDivisor;
	}

	/**
	 * Sums the components of each axis, divides by {@code speedDivisor} and writes (x, y, z) into {@code dest}.
	 */
	public Vector3f sample(final float time, final float speedDivisor, final @NotNull Vector3f dest) {
		// Writes into dest and returns it, so no vector is allocated.
		return dest.set(this.sampleWaves(this.xWaves, time, speedDivisor), this.sampleWaves(this.yWaves, time, speedDivisor), this.sampleWaves(this.zWaves, time, speedDivisor));
	}

}
