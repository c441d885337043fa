/*
 * Plays one remote speaker's stream. receiveFrame decodes Opus packets on the caller's thread and
 * queues them. A task on the shared executor takes queued frames and writes them to that speaker's
 * SpeakerManager line whenever the line has room. The queue holds 10 frames and drops the oldest
 * when full. close interrupts the task and destroys the decoder.
 */
package com.cyvovia.blockfront;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;

import javax.annotation.Nonnull;

import net.labymod.opus.OpusCodec;
import net.minecraft.client.Minecraft;

public final class VoiceStreamPlayer implements VoiceComponent {

    private final FrameQueue frames;
    private final OpusCodec decoder;
    private final Future<?> future;

    public VoiceStreamPlayer(@Nonnull ExecutorService executor, int id, @Nonnull SpeakerManager speakers) {
        this.frames = new FrameQueue(10);
        this.decoder = OpusCodec.newBuilder()
                .withFrameSize(2)
                .build();

        this.future = executor.submit(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                // hasOpenLine also opens the line if needed. An available count above zero means
                // some buffer space is free.
                if (speakers.hasOpenLine(id) && speakers.getAvailable(id) > 0) {
                    // takeFrame blocks until a frame is queued. The interrupt from close wakes it
                    // with an AssertionError, which ends the task.
                    speakers.writeFrame(id, this.frames.takeFrame());
                }
            }
        });
    }

    public void receiveFrame(@Nonnull byte[] data) {
        // Frames that arrive while no camera entity exists are discarded without being decoded.
        if (Minecraft.getInstance().getCameraEntity() == null) {
            return;
        }

        byte[] frame = this.decoder.decodeFrame(data);
        this.enqueue(frame);
    }

    private void enqueue(@Nonnull byte[] frame) {
        this.frames.offerFrame(frame);
    }

    @Override
    public void close() {
        this.future.cancel(true);
        this.decoder.destroy();
    }

    public static final class FrameQueue {
        private final BlockingQueue<byte[]> frames;

        public FrameQueue(int capacity) {
            this.frames = new LinkedBlockingQueue<>(capacity);
        }

        public byte[] takeFrame() {
            try {
                return this.frames.take();
            } catch (InterruptedException e) {
                throw new AssertionError();
            }
        }

        public void offerFrame(@Nonnull byte[] frame) {
            // With 10 frames queued, an 11th removes the oldest, so at most 10 decoded frames wait
            // here.
            if (!this.frames.offer(frame)) {
                this.frames.poll();
                this.frames.offer(frame);
            }
        }
    }
}
