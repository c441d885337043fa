package com.cyvovia.blockfront;

/**
 * Manages the voice chat server.
 *
 * <p>This class provides methods to start and stop the voice chat server, as well as check if it is running.</p>
 */
public final class VoiceChatManager {

    /**
     * The port used for voice chat.
     */
    public static final int VOICE_PORT = PortUtil.findAvailablePort();

    /**
     * Null whenever the server is not running. Also read outside the lock.
     */
    private static VoiceChatServer server;

    /**
     * Starts the voice chat server.
     */
    public static synchronized void start() {
        // A bind failure throws here, leaving the field unchanged.
        VoiceChatManager.server = new VoiceChatServer();
    }

    /**
     * Stops the voice chat server.
     * If the voice chat server is running, it will be closed and set to null.
     */
    public static synchronized void stop() {
        if (VoiceChatManager.server != null) {
            VoiceChatManager.server.close();
            // Cleared after close, so isRunning returns false and getServer returns null.
            VoiceChatManager.server = null;
        }
    }

    /**
     * Checks if the voice chat server is running.
     *
     * @return true if the voice chat server is running, false otherwise.
     */
    public static boolean isRunning() {
        return VoiceChatManager.server != null;
    }

    /**
     * Retrieves the current instance of the voice chat server.
     * <p>
     * This method returns a reference to the `VoiceChatServer` instance, which represents the voice chat server.
     * If the server is not currently running, this method returns null.
     *
     * @return The voice chat server, or null if not running.
     */
    public static VoiceChatServer getServer() {
        return VoiceChatManager.server;
    }
}
