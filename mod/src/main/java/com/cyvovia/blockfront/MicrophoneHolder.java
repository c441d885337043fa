/*
 * Holds the single client microphone handler. create and destroy are synchronized, while isActive
 * and getInstance read the field directly.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;

public final class MicrophoneHolder {

    @Nullable
    private static MicrophoneHandler instance;

    public static synchronized void create(@Nonnull Minecraft minecraft) {
        // Callers destroy any earlier handler first, as VoiceSessionManager.start does through
        // reset; create itself only overwrites the field.
        instance = new MicrophoneHandler(minecraft);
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

    @Nullable
    public static MicrophoneHandler getInstance() {
        return instance;
    }
}
