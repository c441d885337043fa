/*
 * Saves and loads every setting in ClientConfig.SETTINGS as one pretty-printed JSON file,
 * settings.json, in the client folder of the manager's base directory. On save, each setting
 * writes its own key into a shared root object. On load, each setting gets the parsed root, which
 * is an empty object when the file is missing, empty or unreadable.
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

public class SettingsIO {
    @NotNull
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public static void save(@NotNull ClientModManager ctx) {
        File settingsFile = settingsFile(ctx);

        JsonObject root = new JsonObject();
        ClientConfig.SETTINGS.forEach(v -> v.save(root));

        try (FileWriter w = new FileWriter(settingsFile)) {
            GSON.toJson(root, w);
        } catch (IOException e) {
            ModLogger.logErrorWithCause("Failed to save settings to '" + settingsFile + "'", e);
        }

        // This runs after the catch, so the dirty flag is cleared even when writing the file
        // failed.
        ClientConfig.settingsDirty = false;
    }

    public static void load(@NotNull ClientModManager ctx) {
        JsonObject root = readJson(settingsFile(ctx));
        ClientConfig.SETTINGS.forEach(v -> v.load(root));
    }

    @NotNull
    private static File settingsFile(@NotNull ClientModManager ctx) {
        // The base directory string is joined without a separator, so it has to end with one
        // already.
        String dir = ctx.getBaseDirectory() + "client/";
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        return new File(dir + "settings.json");
    }

    @NotNull
    private static JsonObject readJson(@NotNull File file) {
        if (!file.exists()) return new JsonObject();

        try (FileReader r = new FileReader(file)) {
            JsonObject o = GSON.fromJson(r, JsonObject.class);
            return o != null ? o : new JsonObject();
        } catch (Exception e) {
            ModLogger.logErrorWithCause("Failed to load settings from '" + file + "'", e);
            return new JsonObject();
        }
    }
}
