/*
 * Holds one constant of an enum as a setting and writes it to a JSON object under the setting's
 * key, using the constant's settings key rather than its Java name. load falls back to the default
 * when the key is absent or matches no constant. setValue marks the client config dirty only when
 * the value actually changes.
 */
package com.cyvovia.blockfront;

import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;

public class EnumSetting<E extends Enum<E> & SettingsKeyed> extends Setting {
    @NotNull
    private final E[] constants;

    @NotNull
    private final E defaultValue;

    @NotNull
    private E value;

    public EnumSetting(@NotNull String key, @NotNull String name, @NotNull SettingGroup settingGroup, @NotNull E defaultValue) {
        super(key, name, settingGroup, false);

        // getDeclaringClass keeps constants with their own bodies working.
        this.constants = defaultValue.getDeclaringClass().getEnumConstants();
        this.defaultValue = defaultValue;
        this.value = defaultValue;
    }

    @NotNull
    public E getValue() {
        return this.value;
    }

    public void setValue(@NotNull E newValue) {
        if (this.value == newValue) {
            return;
        }

        this.value = newValue;

        ClientConfig.dirty = true;
        this.hoverProgress = 1.0F;
    }

    @Override
    public void load(@NotNull JsonObject jsonObject) {
        if (!jsonObject.has(this.getKey())) {
            this.value = this.defaultValue;
            return;
        }

        // A string that matches no constant falls through the loop to the default set below.
        String key = jsonObject.get(this.getKey()).getAsString();
        for (E e : this.constants) {
            if (e.getSettingsKey().equals(key)) {
                this.value = e;
                return;
            }
        }
        this.value = this.defaultValue;
    }

    @Override
    public void save(@NotNull JsonObject jsonObject) {
        jsonObject.addProperty(this.getKey(), this.value.getSettingsKey());
    }
}
