// Stand-in for the host's com.mojang.blaze3d.audio.SoundBuffer.
package com.mojang.blaze3d.audio;

import java.nio.ByteBuffer;

import javax.annotation.Nullable;
import javax.sound.sampled.AudioFormat;

// Holds PCM data and its format; no audio device is used.
public class SoundBuffer {
    @Nullable
    private ByteBuffer data;
    private final AudioFormat format;

    public SoundBuffer(ByteBuffer data, AudioFormat format) {
        this.data = data;
        this.format = format;
    }

    public AudioFormat getFormat() {
        return format;
    }

    public boolean isDiscarded() {
        return data == null;
    }

    public void discardAlBuffer() {
        data = null;
    }
}
