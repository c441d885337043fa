/*
 * Stores an unordered set of strings under one key as a JSON array, and marks the client options
 * dirty only when a new string is actually added.
 */
package com.cyvovia.blockfront;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;
import it.unimi.dsi.fastutil.objects.ObjectSet;

import org.jetbrains.annotations.NotNull;

public class SetSetting extends Setting {

    @NotNull
    private final ObjectSet<String> values = new ObjectOpenHashSet<>();

    public SetSetting(@NotNull String key, @NotNull String name, @NotNull SettingGroup group) {
        super(key, name, group, false);
    }

    public boolean contains(@NotNull String value) {
        return this.values.contains(value);
    }

    public boolean addValue(@NotNull String value) {
        // A duplicate leaves both the set and the dirty flag unchanged and returns false.
        if (!this.values.add(value)) {
            return false;
        }

        ClientOptions.dirty = true;
        return true;
    }

    @Override
    public void load(@NotNull JsonObject object) {
        // Cleared first so that a load replaces the set rather than merging into it; a missing key
        // or a non-array value leaves the set empty.
        this.values.clear();
        if (!object.has(this.getKey())) {
            return;
        }

        JsonElement element = object.get(this.getKey());
        if (!element.isJsonArray()) {
            return;
        }

        for (JsonElement jsonElement : element.getAsJsonArray()) {
            this.values.add(jsonElement.getAsString());
        }
    }

    @Override
    public void save(@NotNull JsonObject object) {
        JsonArray array = new JsonArray();
        // Array order follows the hash set's iteration order, not the order in which values were
        // added.
        this.values.forEach(array::add);
        object.add(this.getKey(), array);
    }
}
