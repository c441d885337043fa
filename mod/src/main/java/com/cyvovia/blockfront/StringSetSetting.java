/*
 * Stores an unordered set of unique strings as a JSON array under the setting's key, and rebuilds
 * the set from that array on load. Adding a new value sets ClientConfig.settingsDirty, which
 * SettingsIO.save clears.
 */
package com.cyvovia.blockfront;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;
import it.unimi.dsi.fastutil.objects.ObjectSet;

import org.jetbrains.annotations.NotNull;

public class StringSetSetting extends Setting {
    @NotNull
    private final ObjectSet<String> values = new ObjectOpenHashSet<>();

    public StringSetSetting(@NotNull String key, @NotNull String name, @NotNull SettingGroup group) {
        super(key, name, group, false);
    }

    public boolean contains(@NotNull String value) {
        return this.values.contains(value);
    }

    public boolean addValue(@NotNull String value) {
        // A duplicate leaves both the set and the dirty flag unchanged and returns false.
        if (!this.values.add(value)) return false;
        ClientConfig.settingsDirty = true;
        return true;
    }

    @Override
    public void load(@NotNull JsonObject settingsObject) {
        // Clearing first means a missing key or a non-array value leaves the set empty instead of
        // keeping earlier values.
        this.values.clear();
        if (!settingsObject.has(this.getKey())) return;

        JsonElement element = settingsObject.get(this.getKey());
        if (!element.isJsonArray()) return;

        for (JsonElement e : element.getAsJsonArray()) {
            this.values.add(e.getAsString());
        }
    }

    @Override
    public void save(@NotNull JsonObject settingsObject) {
        JsonArray array = new JsonArray();
        this.values.forEach(array::add);
        settingsObject.add(this.getKey(), array);
    }
}
