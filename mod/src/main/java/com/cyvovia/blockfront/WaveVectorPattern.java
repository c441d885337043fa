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
 * Sums sine waves per axis. Each axis is sampled on its own, and an axis with no waves always
 * samples to 0.
 */
public class WaveVectorPattern {

    /**
     * Each axis key is optional and decodes to an empty list when absent, so a pattern that sets
     * only some axes still decodes.
     */
    @NotNull
    public static final Codec<WaveVectorPattern> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            WaveComponent.CODEC.listOf().optionalFieldOf("x", List.of()).forGetter(WaveVectorPattern::getXWaves),
            WaveComponent.CODEC.listOf().optionalFieldOf("y", List.of()).forGetter(WaveVectorPattern::getYWaves),
            WaveComponent.CODEC.listOf().optionalFieldOf("z", List.of()).forGetter(WaveVectorPattern::getZWaves)
    ).apply(instance, WaveVectorPattern::new));

    @NotNull
    private final ObjectList<WaveComponent> xWaves = new ObjectArrayList<>();
    @NotNull
    private final ObjectList<WaveComponent> yWaves = new ObjectArrayList<>();
    @NotNull
    private final ObjectList<WaveComponent> zWaves = new ObjectArrayList<>();

    public WaveVectorPattern() {

    }

    /**
     * The given lists are copied into this pattern's own lists, so later changes to the arguments
     * are not seen here.
     */
    public WaveVectorPattern(@NotNull List<WaveComponent> xWaves, @NotNull List<WaveComponent> yWaves, @NotNull List<WaveComponent> zWaves) {
        this.xWaves.addAll(xWaves);
        this.yWaves.addAll(yWaves);
        this.zWaves.addAll(zWaves);
    }

    /**
     * Adds a wave component to the x-axis pattern.
     *
     * @param frequency The frequency of the wave (controls how "fast" it oscillates).
     * @param amplitude The amplitude of the wave (controls the range of motion).
     * @param phase     The phase offset, allowing for independent oscillation of each axis.
     */
    public WaveVectorPattern addX(float frequency, float amplitude, float phase) {
        this.xWaves.add(new WaveComponent(frequency, amplitude, phase));
        return this;
    }

    /**
     * Adds a wave component to the y-axis pattern.
     *
     * @param frequency The frequency of the wave (controls how "fast" it oscillates).
     * @param amplitude The amplitude of the wave (controls the range of motion).
     * @param phase     The phase offset, allowing for independent oscillation of each axis.
     */
    public WaveVectorPattern addY(float frequency, float amplitude, float phase) {
        this.yWaves.add(new WaveComponent(frequency, amplitude, phase));
        return this;
    }

    /**
     * Adds a wave component to the z-axis pattern.
     *
     * @param frequency The frequency of the wave (controls how "fast" it oscillates).
     * @param amplitude The amplitude of the wave (controls the range of motion).
     * @param phase     The phase offset, allowing for independent oscillation of each axis.
     */
    public WaveVectorPattern addZ(float frequency, float amplitude, float phase) {
        this.zWaves.add(new WaveComponent(frequency, amplitude, phase));
        return this;
    }

    /**
     * Returns the live internal list, which the codec also reads when encoding. Editing it changes
     * the pattern.
     */
    @NotNull
    public List<WaveComponent> getXWaves() {
        return xWaves;
    }

    @NotNull
    public List<WaveComponent> getYWaves() {
        return yWaves;
    }

    @NotNull
    public List<WaveComponent> getZWaves() {
        return zWaves;
    }

    private float sampleAxis(@NotNull List<WaveComponent> waves, float t, float speed) {
        float result = 0.0F;

        int size = waves.size();
        for (int i = 0; i < size; i++) {
            WaveComponent component = waves.get(i);
            // Time is divided by frequency, so a larger value gives a slower wave. With frequency
            // 10, one full cycle takes t ≈ 62.8 (2π × 10).
            result += Mth.sin((t / component.frequency()) + component.phase()) * component.amplitude();
        }

        // The summed offset is divided by speed, so speed must be nonzero. Speed 2 halves every
        // axis.
        return result / speed;
    }

    /**
     * Writes into the given vector and returns it, so no vector is allocated per sample.
     */
    public Vector3f sample(float t, float speed, @NotNull Vector3f set) {
        return set.set(
                this.sampleAxis(this.xWaves, t, speed),
                this.sampleAxis(this.yWaves, t, speed),
                this.sampleAxis(this.zWaves, t, speed)
        );
    }
}
