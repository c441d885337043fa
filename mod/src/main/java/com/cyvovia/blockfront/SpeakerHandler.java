/*
 * Pairs a SpeakerOutput, which owns the playback lines, with a SpeakerPlayerManager that feeds
 * decoded frames for each sender id. Device and volume calls go straight to the output.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

public final class SpeakerHandler implements AudioHandler {

    private final SpeakerOutput output;
    private final SpeakerPlayerManager player;

    public SpeakerHandler() {
        float volume = ClientConfig.speakerVolume.get();

        this.output = new SpeakerOutput("", (int) (volume * 100));
        this.player = new SpeakerPlayerManager(this.output);
    }

    public void playAudio(int id, @Nonnull byte[] frame) {
        this.player.playAudio(id, frame);
    }

    public String getDeviceName() {
        return this.output.getDeviceName();
    }

    public void setDeviceName(@Nonnull String name) {
        this.output.setDeviceName(name);
    }

    public float getVolume() {
        return this.output.getVolume();
    }

    public void setVolume(float volume) {
        this.output.setVolume(volume);
    }

    @Override
    public void close() {
        // Players close first, so their threads stop writing before the output closes the lines
        // under them.
        this.player.close();
        this.output.close();
    }
}
