// Stand-in for the outside net.labymod.opus.OpusCodec: hands each frame on to Concentus (io.github.jaredmdobson:concentus), a pure-Java Opus codec.
package net.labymod.opus;

import io.github.jaredmdobson.concentus.OpusApplication;
import io.github.jaredmdobson.concentus.OpusDecoder;
import io.github.jaredmdobson.concentus.OpusEncoder;
import io.github.jaredmdobson.concentus.OpusException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/** Frames are 16-bit little-endian PCM: frameSize samples per channel (encoding); a decoded packet gives what it holds. */
public final class OpusCodec {
    /** The most samples per channel one Opus packet holds (120 ms at 48 kHz). */
    private static final int MAX_PACKET_SAMPLES = 5760;
    private static final int MAX_PACKET_BYTES = 4000;

    private final int frameSize;
    private final int sampleRate;
    private final int channels;
    private OpusEncoder encoder;
    private OpusDecoder decoder;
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

    /** One frame of PCM bytes (shorter input is padded with silence, longer input is cut), as one Opus packet. */
    public byte[] encodeFrame(byte[] pcm) {
        checkOpen();
        short[] samples = new short[frameSize * channels];
        ByteBuffer.wrap(pcm, 0, Math.min(pcm.length, samples.length * 2)).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples, 0, Math.min(pcm.length / 2, samples.length));
        byte[] packet = new byte[MAX_PACKET_BYTES];
        try {
            if (encoder == null) encoder = new OpusEncoder(sampleRate, channels, OpusApplication.OPUS_APPLICATION_VOIP);
            return Arrays.copyOf(packet, encoder.encode(samples, 0, frameSize, packet, 0, packet.length));
        } catch (OpusException e) {
            throw new IllegalArgumentException("Opus encode failed: " + e.getMessage(), e);
        }
    }

    /** The PCM bytes of an Opus packet. */
    public byte[] decodeFrame(byte[] data) {
        checkOpen();
        short[] samples = new short[MAX_PACKET_SAMPLES * channels];
        try {
            if (decoder == null) decoder = new OpusDecoder(sampleRate, channels);
            int count = decoder.decode(data, 0, data.length, samples, 0, MAX_PACKET_SAMPLES, false) * channels;
            ByteBuffer pcm = ByteBuffer.allocate(count * 2).order(ByteOrder.LITTLE_ENDIAN);
            pcm.asShortBuffer().put(samples, 0, count);
            return pcm.array();
        } catch (OpusException e) {
            throw new IllegalArgumentException("Opus decode failed: " + e.getMessage(), e);
        }
    }

    public void destroy() {
        destroyed = true;
        encoder = null;
        decoder = null;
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
