/*
 * Holds the single client speaker handler. create and destroy are synchronized, and destroy closes
 * the handler before it clears the field.
 */
package com.cyvovia.blockfront;

public final class SpeakerHolder {

    private static SpeakerHandler instance;

    public static synchronized void create() {
        instance = new SpeakerHandler();
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }

    public static boolean isActive() {
        return instance != null;
    }

    public static SpeakerHandler getInstance() {
        return instance;
    }
}
