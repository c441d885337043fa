// Stand-in for the outside net.labymod.opus.OpusCodec: a plain PCM pass-through, no compression.
package net.labymod.opus;

import java.util.Arrays;

/** Frames are 16-bit PCM: frameSize samples per channel, two bytes each. "Encoding" keeps one frame of samples as they are. */
public final class OpusCodec {
    private final int frameSize;
    private final int sampleRate;
    private final int channels;
    private boolean destroyed;

    private OpusCodec(int frameSize, int sampleRate, int channels) {
        this.frameSize = frameSize;
        this.sampleRate = sampleRate;
        this.channels = channels;
    }

    public static OpusCodec createDefault() {
        return newBuilder().build();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getFrameSize() {
        return frameSize;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannels() {
        return channels;
    }

    /** One frame of PCM bytes (shorter input is padded with silence, longer input is cut). */
    public byte[] encodeFrame(byte[] pcm) {
        checkOpen();
        return Arrays.copyOf(pcm, frameSize * channels * 2);
    }

    /** The PCM bytes of an encoded frame. */
    public byte[] decodeFrame(byte[] data) {
        checkOpen();
        return data.clone();
    }

    public void destroy() {
        destroyed = true;
    }

    private void checkOpen() {
        if (destroyed) throw new IllegalStateException("Codec is destroyed");
    }

    public static final class Builder {
        private int frameSize = 960;
        private int sampleRate = 48000;
        private int channels = 1;

        public Builder withFrameSize(int frameSize) {
            this.frameSize = frameSize;
            return this;
        }

        public Builder withSampleRate(int sampleRate) {
            this.sampleRate = sampleRate;
            return this;
        }

        public Builder withChannels(int channels) {
            this.channels = channels;
            return this;
        }

        public OpusCodec build() {
            return new OpusCodec(frameSize, sampleRate, channels);
        }
    }
}
