/*
 * A settings row that holds a string value and offers a fixed list of rarity choices. A left click
 * opens a choice screen with those choices and the settings prompt, and a right click resets the
 * value to the default. setValue marks the client config dirty and sets the row highlight to full.
 * load and save read and write the value under the setting's key in a JSON object. render draws a
 * faded background, a bottom line, and the quoted value aligned to the right.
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

public class OptionButton extends Setting {
    @NotNull
    private static final Component SETTINGS_PROMPT = Component.translatable("bf.menu.button.settings.prompt");

    @NotNull
    private final Rarities.Rarity[] choices;

    @NotNull
    private final String defaultValue;

    @NotNull
    private String value;

    public OptionButton(
            @NotNull String key,
            @NotNull String text,
            @NotNull String defaultValue,
            @NotNull SettingGroup group) {
        // Without explicit choices, COMMON is the only choice handed to the choice screen.
        this(key, text, defaultValue, group, Rarities.Rarity.COMMON);
    }

    public OptionButton(
            @NotNull String key,
            @NotNull String text,
            @NotNull String defaultValue,
            @NotNull SettingGroup group,
            @NotNull Rarities.Rarity... choices) {
        super(key, text, group, false);
        // The varargs array is kept as passed, so an array given by the caller is shared with this
        // setting.
        this.choices = choices;
        this.defaultValue = defaultValue;
        // A new setting holds its default until load or setValue replaces it.
        this.value = defaultValue;
    }

    public void setValue(@NotNull String newValue) {
        this.value = newValue;
        // Changing the value marks the config for saving and flashes the row. render fades that
        // flash out through highlight and prevHighlight.
        ClientConfig.dirty = true;
        this.highlight = 1.0F;
    }

    public String getValue() {
        return this.value;
    }

    @Override
    public void onClick(@NotNull Minecraft minecraft, @NotNull Screen screen, int mouseButton) {
        // Button 0 is the left mouse button and 1 the right one. Any other button does nothing.
        if (mouseButton == 0) {
            ChoiceScreen choiceScreen =
                    new ChoiceScreen(screen, this).withChoices(this.choices).withPrompt(SETTINGS_PROMPT);
            // The current screen is passed in as the parent of the choice screen.
            minecraft.setScreen(choiceScreen);
        } else if (mouseButton == 1) {
            this.setValue(this.defaultValue);
        }
    }

    @Override
    public void load(@NotNull JsonObject jsonObject) {
        // A missing key falls back to the default. This assigns the field directly, so unlike
        // setValue it neither dirties the config nor flashes the highlight.
        this.value = jsonObject.has(this.getKey()) ? jsonObject.get(this.getKey()).getAsString() : this.defaultValue;
    }

    @Override
    public void save(@NotNull JsonObject jsonObject) {
        jsonObject.addProperty(this.getKey(), this.value);
    }

    @Override
    public void render(
            @NotNull Minecraft minecraft,
            @NotNull PoseStack poseStack,
            @NotNull GuiGraphics guiGraphics,
            Font font,
            int x,
            int y,
            int width,
            int height,
            int mouseX,
            int mouseY,
            float scale,
            float partialTicks) {
        int color = ColorReferences.COLOR_WHITE_SOLID;

        // The highlight is interpolated with its previous value by partialTicks, so the fade stays
        // smooth between ticks.
        float hoverProgress = PositionHelper.lerpFloat(this.highlight, this.prevHighlight, partialTicks);
        GuiRenderUtil.fillFaded(guiGraphics, x, y, width, height, color, hoverProgress);
        // This draws a one-pixel line along the bottom edge of the row.
        GuiRenderUtil.fill(guiGraphics, x, y + height - 1, width, 1, color);

        // The quoted value is drawn so that it ends at the right edge of the row. A text width of
        // 30 with x + width 200 starts the text at x 170.
        String val = String.format("'%s'", this.value);
        int textWidth = font.width(val);
        // The text is centred vertically: with a height of 20 and a lineHeight of 9, it is drawn
        // at y + 5.
        GuiRenderUtil.drawText(font, guiGraphics, Component.literal(val), x + width - textWidth, y + (height - font.lineHeight) / 2);
    }

    @Override
    public int getColor() {
        return ChatFormatting.GRAY.getColor();
    }
}
