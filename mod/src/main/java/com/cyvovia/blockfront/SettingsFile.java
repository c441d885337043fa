/*
 * Saves or loads the client settings through SettingsIO. After a save it clears the unsaved flag
 * and pushes the microphone and speaker volumes to their handlers.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.fds.FDSUtils;
import com.cyvovia.bflib.fds.tag.FDSTagCompound;

import java.io.File;

public class SettingsFile {
    public static void save() {
        // The settings file itself is written by SettingsIO (client/settings.json).
        SettingsIO.save(ClientModManager.getInstance());
        ClientConfig.unsavedChanges = false;
        MicrophoneHandler mic = MicrophoneHolder.getInstance();
        if (mic != null) {
            // The float setting becomes a whole percentage: 0.75 gives 75, and the cast drops
            // fractions, so 0.759 also gives 75. A missing handler is skipped.
            mic.setVolume((int)(100.0F * ClientConfig.microphoneVolume.getFloatValue()));
        }

        SpeakerHandler speaker = SpeakerHolder.getInstance();
        if (speaker != null) {
            speaker.setVolume((int)(100.0F * ClientConfig.speakerVolume.getFloatValue()));
        }

    }

    public static void load() {
        // Loading does not reapply the volumes to the handlers.
        SettingsIO.load(ClientModManager.getInstance());
    }
}
