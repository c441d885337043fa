/*
 * Holds a single string setting with a default, edited through a text-entry screen. A left click
 * opens that screen with the stored input types and a right click resets the value; both setValue
 * paths mark the config dirty. The value is stored in the settings JSON as a string property under
 * the setting's key, and the row is drawn by a NameLabel.
 */
package com.cyvovia.blockfront;

import com.google.gson.JsonObject;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

public class NamedEntry extends Setting {
    @NotNull
    private static final Component PROMPT = Component.translatable("bf.menu.button.settings.prompt");
    
    @NotNull
    private final EntryScreen.InputType[] choices;
    @NotNull
    private final String defaultValue;
    @NotNull
    private String value;
    
    public NamedEntry(@NotNull String key, @NotNull String name, @NotNull String defaultValue, @NotNull SettingGroup group) {
        this(key, name, defaultValue, group, EntryScreen.InputType.COMMON);
    }
    
    public NamedEntry(@NotNull String key, @NotNull String name, @NotNull String defaultValue, @NotNull SettingGroup group, @NotNull EntryScreen.InputType... rarities) {
        super(key, name, group, false);
        // The varargs array is kept as passed; no extra arguments leaves it empty.
        this.choices = rarities;
        this.defaultValue = defaultValue;
        this.value = defaultValue;
    }
    
    public void setValue(@NotNull String value) {
        this.value = value;
        ClientConfig.dirty = true;
        // Also sets hoverProgress to 1.0 on every change, including resets.
        this.hoverProgress = 1.0F;
    }
    
    @Override
    public boolean isDefault() {
        return this.value.equals(this.defaultValue);
    }
    
    @Override
    public void resetToDefault() {
        // Goes through setValue, so the dirty flag is set even when the value already equals the
        // default.
        this.setValue(this.defaultValue);
    }
    
    public String getValue() {
        return this.value;
    }

    /** The value, under the name the crosshair code uses. */
    @NotNull
    public String getStringValue() {
        return this.getValue();
    }

    /** The value as NameLabel shows it. */
    public @NotNull String getDisplayName() {
        return this.value;
    }
    
    @Override
    public void onClick(final @NotNull Minecraft minecraft, final @NotNull Screen currentScreen, int button) {
        if (button == 0) {
            // The current screen is passed as the parent, and this entry is handed in so the
            // screen can set the value.
            minecraft.setScreen((new NamedEntryScreen(currentScreen, this)).setInputType(this.choices).setDescription(PROMPT));
        }
        else if (button == 1) {
            // Any button other than 0 or 1 does nothing.
            this.setValue(this.defaultValue);
        }
    }
    
    @Override
    public void readValue(@NotNull JsonObject settings) {
        // Assigns the field directly rather than through setValue, so loading neither marks the
        // config dirty nor touches hoverProgress.
        this.value = settings.has(this.getKey()) ? settings.get(this.getKey()).getAsString() : this.defaultValue;
    }
    
    @Override
    public void writeValue(@NotNull JsonObject settings) {
        settings.addProperty(this.getKey(), this.value);
    }
    
    @Override
    public int getColor() {
        return ChatFormatting.GRAY.getColor();
    }

    @Override
    public @NotNull BaseWidget<?> createWidget() {
        return new NameLabel(this);
    }
}
