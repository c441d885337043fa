/*
 * Persists every registered client option as one pretty-printed JSON object in settings.json,
 * inside the client folder of the context's data path. Saving asks each setting to write itself
 * into the object. Loading reads the file and hands the object to each setting, which picks out
 * its own key.
 */
package com.cyvovia.blockfront;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public class SettingsStorage {

    @NotNull
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public static void save(@NotNull ClientContext context) {
        File file = getSettingsFile(context);
        JsonObject settings = new JsonObject();
        ClientOptions.settings.forEach(setting -> setting.save(settings));

        try (FileWriter fileWriter = new FileWriter(file)) {
            GSON.toJson(settings, fileWriter);
        } catch (IOException e) {
            BfLogger.error("Failed to save settings to '" + file + "'", e);
        }

        // Cleared even when writing failed, because the error is only logged.
        ClientOptions.dirty = false;
    }

    public static void load(@NotNull ClientContext context) {
        File file = getSettingsFile(context);
        JsonObject settings = readSettings(file);
        ClientOptions.settings.forEach(setting -> setting.load(settings));
    }

    @NotNull
    private static File getSettingsFile(@NotNull ClientContext context) {
        // The path is built by plain string joining, so a data path of "run/" gives
        // "run/client/settings.json"; the folder is created on demand and the result of mkdirs is
        // not checked.
        String dataPath = context.getDataPath() + "client/";
        File file = new File(dataPath);
        if (!file.exists()) {
            file.mkdirs();
        }

        return new File(dataPath + "settings.json");
    }

    @NotNull
    private static JsonObject readSettings(@NotNull File file) {
        if (!file.exists()) {
            return new JsonObject();
        }

        try {
            JsonObject settings;
            try (FileReader reader = new FileReader(file)) {
                settings = GSON.fromJson(reader, JsonObject.class);
            }

            // Gson returns null for an empty file; that case, a missing file and any read or parse
            // error all yield an empty object, so each setting falls back to its own default.
            return settings != null ? settings : new JsonObject();
        } catch (Exception e) {
            BfLogger.error("Failed to load settings from '" + file + "'", e);
            return new JsonObject();
        }
    }
}
