/*
 * Option entry holding a string value. A left click opens a PromptScreen to edit it, passing the
 * allowed quality tiers, and a right click restores the default. load and save store the value
 * under the entry key, and render draws a faded background, a bottom line and the quoted value.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.fds.tag.FDSTagCompound;

import javax.annotation.Nonnull;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class StringSettingButton extends OptionEntry {

    private final ItemQuality.Tier[] qualities;
    private String value;
    private final String defaultValue;

    /**
     * Allows only the COMMON tier.
     */
    StringSettingButton(@Nonnull String key, @Nonnull String name, @Nonnull String value, @Nonnull OptionCategory category) {
        this(key, name, value, category, ItemQuality.Tier.COMMON);
    }

    StringSettingButton(@Nonnull String key, @Nonnull String name, @Nonnull String value, @Nonnull OptionCategory category, @Nonnull ItemQuality.Tier... qualities) {
        super(key, name, false, category);
        this.qualities = qualities;
        this.defaultValue = value;
        this.value = value;
    }

    /**
     * Marks the config dirty so SettingsManager.save has unsaved changes to write, and sets alpha
     * to 1, which render blends with prevAlpha for the background fade.
     */
    public void setValue(@Nonnull String value) {
        this.value = value;
        ClientConfig.dirty = true;
        this.alpha = 1.0f;
    }

    public String getValue() {
        return this.value;
    }

    @Override
    public void onClick(@Nonnull Minecraft minecraft, @Nonnull Screen screen, int mouseButton) {
        // Button 0 is the left button and 1 the right; other buttons do nothing.
        if(mouseButton == 0) {
            minecraft.setScreen(
                    new PromptScreen(
                            screen,
                            this,
                            this.qualities
                    ).withText(Component.empty(), Component.translatable("bf.menu.button.settings.prompt")));
        } else if(mouseButton == 1) {
            this.setValue(this.defaultValue);
        }
    }

    @Override
    public void load(@Nonnull FDSTagCompound compound) {
        // A missing key yields the default. Unlike setValue, this does not mark the config dirty.
        this.value = compound.getString(this.getKey(), this.defaultValue);
    }

    @Override
    public void save(@Nonnull FDSTagCompound compound) {
        compound.setString(this.getKey(), this.value);
    }

    @Override
    public void render(@Nonnull Minecraft minecraft, @Nonnull GuiGraphics gfx, float drawX, float drawY, float drawWidth, float drawHeight, float mouseX, float mouseY) {
        // Opaque white in ARGB, used for both the background and the bottom line.
        int alpha = 0xFFFFFFFF;

        // background
        RenderUtil.fillFadedRect(
                gfx,
                drawX, drawY,
                drawWidth, drawHeight,
                alpha, MathUtil.lerp(this.alpha, this.prevAlpha, Minecraft.getInstance().getFrameTime())
        );

        // bottom outline
        RenderUtil.fillRect(gfx, drawX, drawY + drawHeight - 1, drawWidth, 1, alpha);

        // Shown in single quotes, so abc appears as 'abc'. The text is placed so it ends at the
        // right edge of the button, centred vertically within it.
        final String value = String.format("'%s'", this.value);
        // For a 100-wide button and a text 30 pixels wide, the text starts at drawX + 70.
        final int width = minecraft.font.width(value);
        RenderUtil.drawText(minecraft, gfx, Component.literal(value), drawX + drawWidth - width, drawY + (drawHeight - minecraft.font.lineHeight) / 2);
    }

    @Override
    public ChatFormatting getColor() {
        return ChatFormatting.GRAY;
    }
}
