/*
 * Connects the microphone to the voice connection. A MicrophoneRecorder reads from a
 * MicrophoneInput on its own thread and passes each encoded frame to sendAudio, which sends it as
 * VOICE_TO_SERVER and marks the local player as talking. Start, stop, device and volume calls are
 * forwarded to the recorder or the input, and close shuts the recorder before the input.
 */
package com.cyvovia.blockfront;

import io.netty.buffer.Unpooled;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

public final class MicrophoneHandler implements AudioHandler {

    private final MicrophoneInput input;
    private final MicrophoneRecorder recorder;

    public MicrophoneHandler(@Nonnull Minecraft minecraft) {
        float volume = ClientConfig.microphoneVolume.get();

        // The configured volume is a fraction that is scaled to a percentage and truncated, so 0.5
        // becomes 50 and 0.999 becomes 99.
        this.input = new MicrophoneInput("", (int) (volume * 100));
        // Runs on the recorder thread. Frames are discarded while player is null.
        this.recorder = new MicrophoneRecorder(this.input, samples -> {
            LocalPlayer player = minecraft.player;
            if (player != null) {
                this.sendAudio(minecraft, player, samples);
            }
        });
    }

    private void sendAudio(@Nonnull Minecraft minecraft, @Nonnull LocalPlayer player, @Nonnull byte[] samples) {
        // Frames encoded while no voice connection exists are dropped, and the player is not
        // marked as talking.
        if (VoiceConnection.isActive()) {
            VoiceConnection.getClient().send(VoiceMessageType.VOICE_TO_SERVER, Unpooled.wrappedBuffer(samples));
            TalkingManager.markTalking(player.getUUID(), minecraft);
        }
    }

    public void start() {
        ModLogger.log("Starting micro handler!");
        this.recorder.start();
    }

    public void stop() {
        ModLogger.log("Stopping micro handler!");
        this.recorder.stop();
    }

    public boolean isRecording() {
        return this.recorder.isRunning();
    }

    public String getDeviceName() {
        return this.input.getMixerName();
    }

    public void setDeviceName(@Nonnull String name) {
        this.input.setMixer(name);
    }

    public float getVolume() {
        return this.input.getGain();
    }

    public void setVolume(float volume) {
        this.input.setGain(volume);
    }

    @Override
    public void close() {
        this.recorder.close();
        this.input.close();
    }
}
