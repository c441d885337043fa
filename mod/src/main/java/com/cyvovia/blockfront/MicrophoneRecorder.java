/*
 * Runs the capture loop on one daemon thread. Each pass reads a raw frame from the MicrophoneInput
 * into a reused buffer, Opus-encodes it and hands the result to the callback. The volatile running
 * flag, which stop or close clears, ends the loop.
 */
package com.cyvovia.blockfront;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import javax.annotation.Nonnull;

import net.labymod.opus.OpusCodec;

public final class MicrophoneRecorder implements AudioHandler {

    private final ExecutorService executor = Executors.newSingleThreadExecutor(ConcurrencyUtil.daemonThreadFactory("micro recorder"));
    private final MicrophoneInput input;
    private final Consumer<byte[]> callback;
    private final OpusCodec codec;
    private volatile boolean running;

    public MicrophoneRecorder(@Nonnull MicrophoneInput input, @Nonnull Consumer<byte[]> callback) {
        this.input = input;
        this.callback = callback;
        this.codec = OpusCodec.createDefault();
    }

    public void start() {
        if (this.running || !this.input.isLineReady()) {
            return;
        }

        this.running = true;
        this.executor.execute(() -> {
            // The buffer size is samples times channels times two bytes; a 960-sample mono frame,
            // for example, needs 1920 bytes.
            byte[] b = new byte[this.codec.getFrameSize() * this.codec.getChannels() * 2];
            while (this.running && this.input.isLineReady()) {
                this.callback.accept(this.codec.encodeFrame(this.input.readAudio(b)));
            }
        });
    }

    public void stop() {
        this.running = false;
        // Flushing drops audio that was captured but not yet read, so a later start does not send
        // stale sound.
        this.input.flushLine();
    }

    public boolean isRunning() {
        return this.running;
    }

    @Override
    public void close() {
        this.running = false;
        // Runs after the capture loop on the single-thread executor, so the codec is not in use.
        this.executor.execute(this.codec::destroy);
        this.executor.shutdown();
    }
}
