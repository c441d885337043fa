package com.cyvovia.blockfront;

import java.util.Objects;

import net.minecraft.network.FriendlyByteBuf;

import org.jetbrains.annotations.NotNull;

/**
 * One camera shake: a sine wave per axis (amplitude and frequency), how fast it fades in while
 * it lasts and out afterwards, and how many ticks it lasts. Equal parameters mean the same shake.
 */
public final class ShakeParams {
    private final float amplitudeX;
    private final float amplitudeY;
    private final float amplitudeZ;
    private final float frequencyX;
    private final float frequencyY;
    private final float frequencyZ;
    private final float fadeInSpeed;
    private final float fadeOutSpeed;
    private final int duration;

    public ShakeParams(float amplitudeX, float amplitudeY, float amplitudeZ, float frequencyX, float frequencyY, float frequencyZ,
                       float fadeInSpeed, float fadeOutSpeed, int duration) {
        this.amplitudeX = amplitudeX;
        this.amplitudeY = amplitudeY;
        this.amplitudeZ = amplitudeZ;
        this.frequencyX = frequencyX;
        this.frequencyY = frequencyY;
        this.frequencyZ = frequencyZ;
        this.fadeInSpeed = fadeInSpeed;
        this.fadeOutSpeed = fadeOutSpeed;
        this.duration = duration;
    }

    public static @NotNull ShakeParams read(@NotNull FriendlyByteBuf buf) {
        return new ShakeParams(buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(),
                buf.readFloat(), buf.readFloat(), buf.readVarInt());
    }

    public void write(@NotNull FriendlyByteBuf buf) {
        buf.writeFloat(this.amplitudeX);
        buf.writeFloat(this.amplitudeY);
        buf.writeFloat(this.amplitudeZ);
        buf.writeFloat(this.frequencyX);
        buf.writeFloat(this.frequencyY);
        buf.writeFloat(this.frequencyZ);
        buf.writeFloat(this.fadeInSpeed);
        buf.writeFloat(this.fadeOutSpeed);
        buf.writeVarInt(this.duration);
    }

    public float getAmplitudeX() {
        return this.amplitudeX;
    }

    public float getAmplitudeY() {
        return this.amplitudeY;
    }

    public float getAmplitudeZ() {
        return this.amplitudeZ;
    }

    public float getFrequencyX() {
        return this.frequencyX;
    }

    public float getFrequencyY() {
        return this.frequencyY;
    }

    public float getFrequencyZ() {
        return this.frequencyZ;
    }

    public float getFadeInSpeed() {
        return this.fadeInSpeed;
    }

    public float getFadeOutSpeed() {
        return this.fadeOutSpeed;
    }

    /** Ticks the shake holds before it fades out. */
    public int getDuration() {
        return this.duration;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ShakeParams other)) {
            return false;
        }
        return Float.compare(this.amplitudeX, other.amplitudeX) == 0 && Float.compare(this.amplitudeY, other.amplitudeY) == 0
                && Float.compare(this.amplitudeZ, other.amplitudeZ) == 0 && Float.compare(this.frequencyX, other.frequencyX) == 0
                && Float.compare(this.frequencyY, other.frequencyY) == 0 && Float.compare(this.frequencyZ, other.frequencyZ) == 0
                && Float.compare(this.fadeInSpeed, other.fadeInSpeed) == 0 && Float.compare(this.fadeOutSpeed, other.fadeOutSpeed) == 0
                && this.duration == other.duration;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.amplitudeX, this.amplitudeY, this.amplitudeZ, this.frequencyX, this.frequencyY, this.frequencyZ,
                this.fadeInSpeed, this.fadeOutSpeed, this.duration);
    }
}
