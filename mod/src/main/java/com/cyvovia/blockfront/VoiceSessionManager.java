/*
 * Starts and tears down a client voice session. start always resets first, then connects, creates
 * the microphone and speaker handlers and starts talking tracking.
 */
package com.cyvovia.blockfront;

import java.net.InetSocketAddress;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;

public final class VoiceSessionManager {

    public static void start(@Nonnull Minecraft minecraft, @Nonnull InetSocketAddress address, long clientId) {
        reset();

        VoiceConnection.connect(address, clientId);
        MicrophoneHolder.create(minecraft);
        SpeakerHolder.create();
        TalkingManager.start(minecraft);
    }

    public static void reset() {
        if (VoiceConnection.isActive()) {
            VoiceConnection.stop();
        }

        if (MicrophoneHolder.isActive()) {
            MicrophoneHolder.destroy();
        }

        if (SpeakerHolder.isActive()) {
            SpeakerHolder.destroy();
        }

        if (TalkingManager.isRunning()) {
            TalkingManager.stop();
        }

        // The short id registry is cleared last, so ids from the old session no longer resolve and
        // their packets are dropped.
        ShortIdRegistry.clear();
    }
}
