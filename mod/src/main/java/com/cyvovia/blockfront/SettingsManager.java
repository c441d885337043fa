/*
 * Saves and loads every option in ClientConfig.options through one compound named settings, stored
 * as client/settings.json under the data directory. save also clears the dirty flag and pushes the
 * current volumes to the sound and music sliders, if they are registered.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.fds.FDSUtils;
import com.cyvovia.bflib.fds.tag.FDSTagCompound;

import java.io.File;

public class SettingsManager {

    public static void save() {
        final String configLocation = ClientContext.getInstance().getDataDirectory() + "client/";
        File file = new File(configLocation + "settings.json");

        FDSTagCompound nbt = new FDSTagCompound("settings");
        ClientConfig.options.forEach(optionEntry -> optionEntry.save(nbt));

        FDSUtils.writeToFile(file, nbt);
        ClientConfig.dirty = false;
        SoundSlider s = SoundSliderRegistry.get();
        if(s != null) {
            // The 0 to 1 value is turned into a whole percentage by truncation: 0.756 becomes 75.
            s.setValue((int) (ClientConfig.soundVolume.getValue() * 100));
        }
        MusicSlider m = MusicSliderRegistry.get();
        if(m != null) {
            m.setValue((int) (ClientConfig.musicVolume.getValue() * 100));
        }
    }


    public static void load() {
        final String configLocation = ClientContext.getInstance().getDataDirectory() + "client/";
        FDSTagCompound compound = FDSUtils.readFromFile(new File(configLocation + "settings.json"));

        // Names the compound that was read settings, the same name save gives it.
        compound.tag = "settings";

        ClientConfig.options.forEach(options -> options.load(compound));
    }
}
