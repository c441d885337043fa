/*
 * Keeps one VoicePlayer per sender index and routes each frame to it. A player is created on the
 * first frame that arrives while that sender's line can be opened. Each player runs its loop on a
 * cached pool, so every active sender occupies its own daemon thread.
 */
package com.cyvovia.blockfront;

import com.google.common.collect.Maps;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.Nonnull;

public final class SpeakerPlayerManager implements AudioHandler {

    private final ExecutorService executor;
    private final SpeakerOutput output;
    private final Map<Integer, VoicePlayer> players;

    public SpeakerPlayerManager(@Nonnull SpeakerOutput output) {
        this.executor = Executors.newCachedThreadPool(ConcurrencyUtil.daemonThreadFactory("speaker player"));
        this.output = output;
        this.players = Maps.newHashMap();
    }

    public void playAudio(int playerIdx, @Nonnull byte[] b) {
        if (this.output.isLineReady(playerIdx)) {
            this.players
                    .computeIfAbsent(playerIdx, id -> new VoicePlayer(this.executor, playerIdx, this.output))
                    .receiveFrame(b);
        }
    }

    @Override
    public void close() {
        // Closing cancels each player's loop before the pool is shut down.
        this.players.values().forEach(VoicePlayer::close);
        this.players.clear();
        this.executor.shutdown();
    }
}
