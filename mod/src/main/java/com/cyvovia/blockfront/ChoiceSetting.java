/*
 * A setting that holds one string value, chosen on a separate choice screen and persisted under
 * the setting's key. It is drawn as a row with the quoted value at the right edge. A left click
 * opens the chooser, limited to the configured input types, and a right click resets the value to
 * the default. Every change made through setValue marks the client options as needing a save.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;
import com.google.gson.JsonObject;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

public class ChoiceSetting extends Setting {

    @NotNull
    private static final Component prompt = Component.translatable("bf.menu.button.settings.prompt");

    @NotNull
    private final BaseChatScreen.InputType[] options;
    @NotNull
    private final String defaultValue;
    @NotNull
    private String value;

    public ChoiceSetting(@NotNull String key, @NotNull String name, @NotNull String defaultValue, @NotNull SettingGroup group) {
        // Without explicit types, the chooser is given only the COMMON input type.
        this(key, name, defaultValue, group, BaseChatScreen.InputType.COMMON);
    }

    public ChoiceSetting(@NotNull String key, @NotNull String name, @NotNull String defaultValue, @NotNull SettingGroup group, @NotNull BaseChatScreen.InputType... options) {
        super(key, name, group, false);
        this.options = options;
        this.defaultValue = defaultValue;
        this.value = defaultValue;
    }

    public void setValue(@NotNull String value) {
        // Besides storing the value, this flags the options for saving and sets hoverAnimation to
        // 1; render passes that value to the background rectangle.
        this.value = value;
        ClientOptions.dirty = true;
        this.hoverAnimation = 1f;
    }

    public String getValue() {
        return this.value;
    }

    @Override
    public void onClick(@NotNull Minecraft minecraft, @NotNull Screen menu, int button) {
        // The current menu and this setting go to the chooser; mouse buttons other than 0 and 1 do
        // nothing.
        if (button == 0) {
            minecraft.setScreen(new ChoiceScreen(menu, this).withInputTypes(this.options).withTitle(prompt));
        } else if (button == 1) {
            this.setValue(this.defaultValue);
        }
    }

    @Override
    public void load(@NotNull JsonObject object) {
        // Loading does not mark the options dirty, and a missing key restores the default.
        this.value = object.has(this.getKey()) ? object.get(this.getKey()).getAsString() : this.defaultValue;
    }

    @Override
    public void save(@NotNull JsonObject object) {
        object.addProperty(this.getKey(), this.value);
    }

    @Override
    public void render(@NotNull Minecraft minecraft, @NotNull PoseStack poseStack, @NotNull GuiGraphics guiGraphics, Font font, int optionIndex, int startY, int optionWidth, int rowHeight, int mouseX, int mouseY, float scrollOffset, float partialTick) {
        int color = ColorReferences.COLOR_WHITE_SOLID;
        // optionIndex is used as the row's left x; the background gets the hover state
        // interpolated by partialTick, then a one-pixel line is drawn along the row's bottom.
        DrawUtil.drawRect(guiGraphics, optionIndex, startY, optionWidth, rowHeight, color, ColorUtil.interpolate(this.hoverAnimation, this.hoverAnimationTarget, partialTick));
        DrawUtil.drawRect(guiGraphics, optionIndex, startY + rowHeight - 1, optionWidth, 1, color);

        // Wraps the value in single quotes and ends the text at the right edge of the row,
        // centred vertically within it.
        String valueText = String.format("'%s'", this.value);
        int valueOffset = font.width(valueText);

        // For example, an optionWidth of 200 and a text width of 30 place the text at optionIndex
        // + 170, and a rowHeight of 20 with a line height of 9 gives a top offset of 5 after
        // integer division.
        DrawUtil.drawText(font, guiGraphics, Component.literal(valueText), optionIndex + optionWidth - valueOffset, startY + (rowHeight - font.lineHeight) / 2);
    }

    @Override
    public int getColor() {
        return ChatFormatting.GRAY.getColor();
    }
}
