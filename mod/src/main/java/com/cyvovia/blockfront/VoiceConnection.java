package com.cyvovia.blockfront;

import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.Nonnull;

public final class VoiceConnection {

    /**
     * One thread, so the voice packets' tasks run in the order the packets came: a session's start (which clears the
     * id registry) before the ids that follow it.
     */
    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(ConcurrencyUtil.daemonThreadFactory("voice client"));

    private static VoiceClient client;

    /**
     * Replaces the current client without closing it. VoiceSessionManager.start resets first so
     * the old one is stopped.
     */
    public static synchronized void connect(@Nonnull InetSocketAddress address, long clientId) {
        client = new VoiceClient(address, clientId);
    }

    public static synchronized void stop() {
        if (client != null) {
            client.close();
            client = null;
        }
    }

    public static boolean isActive() {
        return client != null;
    }

    public static VoiceClient getClient() {
        return client;
    }

    /**
     * Does nothing but log when no client exists.
     */
    public static void finishHandshake() {
        ModLogger.log("Finished VC handshake to VC server");
        if (client != null) {
            client.completeHandshake();
        }
    }
}
