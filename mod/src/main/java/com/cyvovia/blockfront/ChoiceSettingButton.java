/*
 * Holds one text setting for the client options menu: a value with a default, a set of Rarity
 * choices handed to a PromptScreen, and storage in an FDS tag under the feature's key. A left
 * click opens the prompt and a right click resets the value to the default. setValue flags the
 * config as unsaved and starts a highlight that render blends into the row background.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.fds.tag.FDSTagCompound;

import javax.annotation.Nonnull;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ChoiceSettingButton extends Feature {
    private final PromptScreen2.Rarity[] choices;
    private final String defaultValue;
    private String value;

    ChoiceSettingButton(@Nonnull String key, @Nonnull String name, @Nonnull String defaultValue, @Nonnull OptionGroup group) {
        // Without explicit choices, the prompt gets a single COMMON choice.
        this(key, name, defaultValue, group, PromptScreen2.Rarity.COMMON);
    }

    ChoiceSettingButton(@Nonnull String key, @Nonnull String name, @Nonnull String defaultValue, @Nonnull OptionGroup group, @Nonnull PromptScreen2.Rarity... choices) {
        super(key, name, false, group);
        this.choices = choices;
        this.defaultValue = defaultValue;
        this.value = defaultValue;
    }

    /**
     * Every change, including a reset to the default, marks ClientConfig as having unsaved changes
     * and sets highlight to full so the row flashes.
     */
    public void setValue(@Nonnull String value) {
        this.value = value;
        ClientConfig.unsavedChanges = true;
        this.highlight = 1.0F;
    }

    public String getValue() {
        return this.value;
    }

    @Override
    public void onAction(@Nonnull Minecraft mc, @Nonnull Screen screen, int mouseButton) {
        if (mouseButton == 0) {
            mc.m_91152_((new PromptScreen(screen, this, this.choices)).withText(Component.m_237119_(), Component.m_237115_("bf.menu.button.settings.prompt")));
        } else if (mouseButton == 1) {
            this.setValue(this.defaultValue);
        }

    }

    @Override
    public void load(@Nonnull FDSTagCompound tag) {
        // Loading assigns the field directly, so it neither marks unsaved changes nor flashes the
        // row. A missing key falls back to the default.
        this.value = tag.getString(this.getKey(), this.defaultValue);
    }

    @Override
    public void save(@Nonnull FDSTagCompound tag) {
        tag.setString(this.getKey(), this.value);
    }

    @Override
    public void render(@Nonnull Minecraft mc, @Nonnull GuiGraphics graphics, float x, float y, float height, float width, float maxWidth, float contentOffsetY) {
        int color = -1;
        RenderUtil.fillRectBlended(graphics, x, y, width, height, -1, VectorUtil.interpolate(this.highlight, this.prevHighlight, Minecraft.m_91087_().m_91296_()));
        RenderUtil.fillRect(graphics, x, y + height - 1.0F, width, 1.0F, -1);
        // The value is shown in single quotes and right-aligned: it is drawn at maxWidth minus its
        // pixel width, so a longer string starts further left.
        String s = String.format("'%s'", this.value);
        int strWidth = mc.f_91062_.m_92895_(s);
        RenderUtil.drawText(mc, graphics, Component.m_237113_(s), maxWidth - strWidth, contentOffsetY);
    }

    @Override
    public ChatFormatting getColor() {
        return ChatFormatting.GRAY;
    }
}
