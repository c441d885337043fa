/*
 * Decodes one sender's Opus frames and plays them in order. receiveFrame decodes on the caller's
 * thread and queues the PCM in a FrameQueue of ten. The task submitted at construction loops until
 * interrupted, writing a queued frame whenever the sender's line is open and has free space. close
 * interrupts that task and frees the decoder.
 */
package com.cyvovia.blockfront;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;

import javax.annotation.Nonnull;

import net.labymod.opus.OpusCodec;
import net.minecraft.client.Minecraft;

public final class VoicePlayer implements AudioHandler {

    private final FrameQueue queue;
    private final OpusCodec decoder;
    private final Future<?> task;

    public VoicePlayer(@Nonnull ExecutorService executor, int id, @Nonnull SpeakerOutput out) {
        this.queue = new FrameQueue(10);
        this.decoder = OpusCodec.newBuilder().withFrameSize(2).build();
        this.task = executor.submit(
                () -> {
                    while (!Thread.currentThread().isInterrupted()) {
                        if (out.isLineReady(id) && out.available(id) > 0) {
                            // take blocks while the queue is empty. An interrupt during that wait
                            // surfaces as an AssertionError, which ends the task.
                            out.writeAudio(id, this.queue.take());
                        }
                    }
                }
        );
    }

    public void receiveFrame(@Nonnull byte[] encoded) {
        // Frames arriving while getCameraEntity() returns null are dropped undecoded.
        if (Minecraft.getInstance().getCameraEntity() == null) {
            return;
        }
        this.enqueue(this.decoder.decodeFrame(encoded));
    }

    private void enqueue(@Nonnull byte[] frame) {
        this.queue.offer(frame);
    }

    @Override
    public void close() {
        this.task.cancel(true);
        this.decoder.destroy();
    }

    public static final class FrameQueue {

        private final BlockingQueue<byte[]> frames;

        public FrameQueue(int capacity) {
            this.frames = new LinkedBlockingQueue<>(capacity);
        }

        public byte[] take() {
            try {
                return this.frames.take();
            } catch (InterruptedException e) {
                throw new AssertionError();
            }
        }

        public void offer(@Nonnull byte[] frame) {
            // When ten frames are already waiting, the oldest is dropped so the newest fits and
            // the delay stays bounded.
            if (!this.frames.offer(frame)) {
                this.frames.poll();
                this.frames.offer(frame);
            }
        }
    }
}
