package com.cyvovia.blockfront;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Serialization helper for client settings. Walks
 * {@link ClientConfig#settings} and marshals each
 * {@link Setting} to/from a Gson {@link JsonObject} keyed by
 * {@link Setting#getKey()}. Persists to
 * {@code <config dir>/client/settings.json}.
 *
 * File is written with pretty-printing. A missing or unreadable
 * file is loaded as an empty object.
 */
public class SettingsStorage {
    
    /**
     * Single shared Gson instance with pretty-printing enabled.
     */
    @NotNull
    private static final Gson gson = new GsonBuilder().setPrettyPrinting().create();
    
    /**
     * Walks every {@link ClientConfig#settings} entry, serializes
     * its current value into a {@link JsonObject} keyed by
     * {@link Setting#getKey()}, and writes the result to
     * {@code <dir>/client/settings.json}. Finally clears the
     * {@link ClientConfig#dirty} flag.
     */
    public static void save(@NotNull ClientModManager modManager) {
        File file = getSettingsFile(modManager);
        JsonObject settings = new JsonObject();
        
        // Each setting writes its own key. A later setting using the same key overwrites an
        // earlier one.
        ClientConfig.settings.forEach(setting -> setting.writeValue(settings));
        
        // FileWriter truncates and rewrites the whole file.
        try (FileWriter writer = new FileWriter(file)) {
            gson.toJson(settings, writer);
        } catch (IOException e) {
            // A failed write is only logged, and the dirty flag below is still cleared.
            Log.logException("Failed to save settings to '" + file + "'", e);
        }
        
        // Clear out the dirty flag
        ClientConfig.dirty = false;
    }
    
    /**
     * Reads {@code settings.json} from disk and passes it to each
     * setting's {@link Setting#readValue(JsonObject)}.
     */
    public static void load(@NotNull ClientModManager modManager) {
        // A missing or unreadable file yields an empty object, so each setting finds no key and
        // applies its own fallback.
        JsonObject settings = readSettings(getSettingsFile(modManager));
        
        // Process game settings
        ClientConfig.settings.forEach(setting -> setting.readValue(settings));
    }
    
    // --- Utility ---
    
    @NotNull
    private static File getSettingsFile(@NotNull ClientModManager modManager) {
        // The directory is created on lookup so save can open the file. load also goes through
        // here and may create it.
        String path = modManager.getConfigDirectory() + "client/";
        File dir = new File(path);
        
        if (!dir.exists()) {
            dir.mkdirs();
        }
        
        return new File(path + "settings.json");
    }
    
    @NotNull
    private static JsonObject readSettings(@NotNull File file) {
        if (!file.exists()) {
            return new JsonObject();
        }
        
        try (FileReader reader = new FileReader(file)) {
            JsonObject json = gson.fromJson(reader, JsonObject.class);
            // Gson returns null for an empty file, which is treated like a missing one.
            return json != null ? json : new JsonObject();
        } catch (Exception e) {
            Log.logException("Failed to load settings from '" + file + "'", e);
            return new JsonObject();
        }
    }
}
