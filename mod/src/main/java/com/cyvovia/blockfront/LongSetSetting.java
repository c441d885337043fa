/*
 * Keeps a set of long values as a setting and saves them as a JSON array under the setting's key.
 * add and trimTo mark the client config dirty only when they change the set. load rebuilds the set
 * from scratch, so the set is left empty when the key is missing or does not hold an array.
 */
package com.cyvovia.blockfront;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

public class LongSetSetting extends Setting {
    @NotNull
    private final LongSet values;

    public LongSetSetting(@NotNull String key, @NotNull String name, @NotNull SettingGroup settingGroup) {
        super(key, name, settingGroup, false);
        this.values = new LongOpenHashSet();
    }

    public boolean contains(long value) {
        return this.values.contains(value);
    }

    /**
     * Returns false and leaves the config clean when the value is already present.
     */
    public boolean add(long value) {
        if (!this.values.add(value)) {
            return false;
        }

        ClientConfig.dirty = true;
        return true;
    }

    // Keeps only the largest maxSize values
    public void trimTo(int maxSize) {
        if (this.values.size() <= maxSize) {
            return;
        }

        // Sorting ascending puts the largest values at the end: with 5 values and maxSize 3, the
        // loop starts at index 2 and keeps the top three.
        long[] sortedValues = this.values.toLongArray();
        Arrays.sort(sortedValues);

        this.values.clear();
        for (int index = sortedValues.length - maxSize; index < sortedValues.length; index++) {
            this.values.add(sortedValues[index]);
        }

        ClientConfig.dirty = true;
    }

    @Override
    public void load(@NotNull JsonObject jsonObject) {
        // Clearing first means values from an earlier load never survive a reload.
        this.values.clear();

        if (!jsonObject.has(this.getKey())) {
            return;
        }

        JsonElement jsonElement = jsonObject.get(this.getKey());
        if (!jsonElement.isJsonArray()) {
            return;
        }

        for (JsonElement element : jsonElement.getAsJsonArray()) {
            this.values.add(element.getAsLong());
        }
    }

    @Override
    public void save(@NotNull JsonObject jsonObject) {
        JsonArray jsonArray = new JsonArray();
        this.values.forEach(jsonArray::add);
        jsonObject.add(this.getKey(), jsonArray);
    }
}
