package com.cyvovia.blockfront;

import com.google.gson.JsonObject;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

import org.jetbrains.annotations.NotNull;

/**
 * An on/off client setting: a left click flips it, a right click restores the default. Stored as a
 * boolean under its key in settings.json.
 */
public class ToggleSetting extends Setting {
    private final boolean defaultValue;
    private boolean value;

    public ToggleSetting(@NotNull String key, @NotNull String name, @NotNull SettingGroup group, boolean defaultValue) {
        super(key, name, group, false);
        this.defaultValue = defaultValue;
        this.value = defaultValue;
    }

    public boolean isEnabled() {
        return this.value;
    }

    public boolean getValue() {
        return this.value;
    }

    public boolean get() {
        return this.value;
    }

    public void setValue(boolean value) {
        if (this.value != value) {
            this.value = value;
            ClientConfig.dirty = true;
            ClientConfig.settingsDirty = true;
        }
    }

    public void set(boolean value) {
        this.setValue(value);
    }

    /** For a seen flag (a tutorial or a new feature's marker): whether it was seen. */
    public boolean isSeen() {
        return this.value;
    }

    public void setSeen(boolean seen) {
        this.setValue(seen);
    }

    @Override
    public void onAction(@NotNull Minecraft minecraft, @NotNull Screen screen, int button) {
        if (button == 0) {
            this.setValue(!this.value);
            this.hoverProgress = 1.0F;
        } else {
            super.onAction(minecraft, screen, button);
        }
    }

    @Override
    public void readValue(@NotNull JsonObject object) {
        this.value = object.has(this.getKey()) ? object.get(this.getKey()).getAsBoolean() : this.defaultValue;
    }

    @Override
    public void writeValue(@NotNull JsonObject object) {
        object.addProperty(this.getKey(), this.value);
    }

    @Override
    public int getColor() {
        return (this.value ? ChatFormatting.GREEN : ChatFormatting.RED).getColor();
    }
}
