// Stand-in for the host's com.mojang.blaze3d.audio.Channel.
package com.mojang.blaze3d.audio;

import javax.annotation.Nullable;

// A playback source: keeps its attached buffer and whether it plays; nothing is heard.
public class Channel {
    @Nullable
    private SoundBuffer buffer;
    private boolean playing;

    public static Channel create() {
        return new Channel();
    }

    public void attachStaticBuffer(SoundBuffer buffer) {
        this.buffer = buffer;
    }

    public void play() {
        playing = buffer != null && !buffer.isDiscarded();
    }

    public void stop() {
        playing = false;
    }

    public boolean playing() {
        return playing;
    }
}
