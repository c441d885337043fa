/*
 * Holds a setting whose value is a set of distinct strings. Adding a new string marks the client
 * config dirty; readValue rebuilds the set from the JSON array under this setting's key, and
 * writeValue writes it back as an array in hash-set iteration order.
 */
package com.cyvovia.blockfront;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;
import it.unimi.dsi.fastutil.objects.ObjectSet;

import org.jetbrains.annotations.NotNull;

public class MultiSelectSetting extends Setting {
    @NotNull
    private final ObjectSet<String> values = new ObjectOpenHashSet<>();
    
    public MultiSelectSetting(@NotNull String key, @NotNull String name, @NotNull SettingGroup group) {
        super(key, name, group, false);
    }
    
    public boolean contains(@NotNull String key) {
        return this.values.contains(key);
    }
    
    public boolean add(@NotNull String key) {
        // A duplicate returns false and leaves the dirty flag untouched.
        if (!this.values.add(key)) return false;
        
        ClientConfig.dirty = true;
        
        return true;
    }
    
    @Override
    public void readValue(@NotNull JsonObject settings) {
        // Cleared first, so a missing key or a non-array value leaves the set empty.
        this.values.clear();
        
        if (!settings.has(this.getKey())) return;
        
        JsonElement el = settings.get(this.getKey());
        if (!el.isJsonArray()) return;
        
        // Loading fills the set directly without setting the dirty flag.
        for (JsonElement next : el.getAsJsonArray()) this.values.add(next.getAsString());
    }
    
    @Override
    public void writeValue(@NotNull JsonObject settings) {
        JsonArray data = new JsonArray();
        this.values.forEach(data::add);
        
        settings.add(this.getKey(), data);
    }
}
