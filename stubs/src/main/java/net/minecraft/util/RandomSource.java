// Stand-in for the host's net.minecraft.util.RandomSource.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource create() {
        return new JavaRandom(new Random());
    }

    static RandomSource create(long seed) {
        return new JavaRandom(new Random(seed));
    }

    void setSeed(long seed);
    int nextInt();
    int nextInt(int bound);
    long nextLong();
    boolean nextBoolean();
    float nextFloat();
    double nextDouble();
    double nextGaussian();

    default int nextInt(int min, int max) {
        return min + nextInt(max - min);
    }

    /** A value around mode, spread over (mode - deviation, mode + deviation), likeliest at mode. */
    default double triangle(double mode, double deviation) {
        return mode + deviation * (nextDouble() - nextDouble());
    }

    default int nextIntBetweenInclusive(int min, int max) {
        return min + nextInt(max - min + 1);
    }

    /** RandomSource over java.util.Random. */
    record JavaRandom(Random random) implements RandomSource {
        @Override public void setSeed(long seed) { this.random.setSeed(seed); }
        @Override public int nextInt() { return this.random.nextInt(); }
        @Override public int nextInt(int bound) { return this.random.nextInt(bound); }
        @Override public long nextLong() { return this.random.nextLong(); }
        @Override public boolean nextBoolean() { return this.random.nextBoolean(); }
        @Override public float nextFloat() { return this.random.nextFloat(); }
        @Override public double nextDouble() { return this.random.nextDouble(); }
        @Override public double nextGaussian() { return this.random.nextGaussian(); }
    }
}
