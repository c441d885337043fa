/*
 * Captures microphone audio on a single daemon thread, Opus-encodes each buffer and passes the
 * encoded bytes to frameSink. start launches the capture loop. stop clears the volatile flag so
 * the loop exits after its current frame. close also destroys the codec once the loop has
 * finished.
 */
package com.cyvovia.blockfront;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import javax.annotation.Nonnull;

import net.labymod.opus.OpusCodec;

public final class VoiceRecorder implements VoiceComponent {

    private final ExecutorService executor = Executors.newSingleThreadExecutor(ThreadUtils.daemonThreadFactory("micro recorder"));
    private final MicrophoneInput audioSource;
    private final Consumer<byte[]> frameSink;
    private final OpusCodec codec;

    private volatile boolean recording;

    public VoiceRecorder(@Nonnull MicrophoneInput audioSource, @Nonnull Consumer<byte[]> frameSink) {
        this.audioSource = audioSource;
        this.frameSink = frameSink;
        this.codec = OpusCodec.createDefault();
    }

    /**
     * Starts recording, doesn't do anything if already recording or line is not available
     */
    public void start() {
        if (this.recording || !this.audioSource.isLineReady()) {
            return;
        }

        this.recording = true;
        this.executor.execute(() -> {

            // The buffer size in bytes is samples per channel times channels times 2 bytes per
            // 16-bit sample.
            byte[] buffer = new byte[this.codec.getFrameSize() * this.codec.getChannels() * 2];
            // The loop ends when recording is cleared or the input line stops being ready. It
            // encodes the array that readAudio returns, not buffer itself.
            while (this.recording && this.audioSource.isLineReady()) {
                byte[] audio = this.audioSource.readAudio(buffer);
                byte[] data = this.codec.encodeFrame(audio);
                this.frameSink.accept(data);
            }
        });
    }

    public void stop() {
        this.recording = false;
        this.audioSource.flushLine();
    }

    public boolean isRecording() {
        return this.recording;
    }

    @Override
    public void close() {
        this.recording = false;
        // Runs after the recording loop on the single-thread executor, so the codec is not in use.
        this.executor.execute(this.codec::destroy);
        // Tasks already queued still run after shutdown, so the queued destroy is not skipped.
        this.executor.shutdown();
    }
}
