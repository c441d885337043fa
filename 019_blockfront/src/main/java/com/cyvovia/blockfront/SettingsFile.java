package com.cyvovia.blockfront;

import com.cyvovia.bflib.fds.FDSUtils;
import com.cyvovia.bflib.fds.tag.FDSTagCompound;

import java.io.File;

public class SettingsFile {
    /**
     * Writes every option into one "settings" compound, then clears the unsaved flag. The mic and
     * speaker volume are applied only here, as 0..100 integers: 0.75 becomes 75.
     */
    public static void save() {
        String basePath = ClientModManager.getInstance().getBaseDirectory();
        String settingsPath = basePath + "client/";
        // The data path must end with a separator, since the pieces are joined without one.
        File settings = new File(settingsPath + "settings.json");
        FDSTagCompound tag = new FDSTagCompound("settings");
        ClientConfig.options.forEach((option) -> option.save(tag));
        FDSUtils.writeToFile(settings, tag);
        ClientConfig.unsavedChanges = false;
        MicrophoneHandler mic = MicrophoneHolder.getInstance();
        // Either holder may have no instance; that volume is then left unchanged.
        if (mic != null) {
            mic.setVolume((int)(100.0F * ClientConfig.microphoneVolume.getFloatValue()));
        }

        SpeakerHandler speaker = SpeakerHolder.getInstance();
        if (speaker != null) {
            speaker.setVolume((int)(100.0F * ClientConfig.speakerVolume.getFloatValue()));
        }

    }

    public static void load() {
        String basePath = ClientModManager.getInstance().getBaseDirectory();
        String settingsPath = basePath + "client/";
        File settings = new File(settingsPath + "settings.json");
        FDSTagCompound tag = FDSUtils.readFromFile(settings);
        // The compound name is forced to match what save writes, whatever the file held.
        tag.tag = "settings";
        ClientConfig.options.forEach((option) -> option.load(tag));
    }
}
