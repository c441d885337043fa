/*
 * Routes decoded voice frames to one VoiceStreamPlayer per player id, created on that player's
 * first frame. All players run on a shared cached pool of daemon threads. Frames for ids without
 * an open speaker line are dropped before any player is created.
 */
package com.cyvovia.blockfront;

import com.google.common.collect.Maps;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.Nonnull;

public final class SpeakerPlayerPool implements VoiceComponent {

    private final ExecutorService executor;
    private final SpeakerManager speakers;
    private final Map<Integer, VoiceStreamPlayer> players;

    public SpeakerPlayerPool(@Nonnull SpeakerManager speakers) {
        this.executor = Executors.newCachedThreadPool(ThreadUtils.daemonThreadFactory("speaker player"));
        this.speakers = speakers;
        this.players = Maps.newHashMap();
    }

    public void playFrame(int player, @Nonnull byte[] data) {
        if (!this.speakers.hasOpenLine(player)) {
            return;
        }

        // Each new player submits a long-running loop, so the cached pool gains one thread for
        // every active speaker.
        this.players.computeIfAbsent(player, p -> new VoiceStreamPlayer(this.executor, player, this.speakers)).receiveFrame(data);
    }


    @Override
    public void close() {
        this.players.values().forEach(VoiceStreamPlayer::close);
        this.players.clear();
        this.executor.shutdown();
    }
}
