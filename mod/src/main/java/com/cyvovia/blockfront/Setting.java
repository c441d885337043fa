package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One client setting: a key in settings.json, a translated name, the group it is listed in and a
 * highlight that flashes when the value changes. Subclasses hold the value and read/write it.
 */
public abstract class Setting {

    @NotNull
    private final String key;
    @NotNull
    private final String name;
    @NotNull
    private final SettingGroup group;
    private final boolean disabled;
    /** Row highlight, set to 1 on a change and faded by onUpdate. */
    protected float hoverProgress;
    protected float prevHoverProgress;
    /** Set while another source forces this setting's value. */
    @Nullable
    protected OverrideInfo override;

    protected Setting(@NotNull String key, @NotNull String name, @NotNull SettingGroup group, boolean disabled) {
        this.key = key;
        this.name = name;
        this.group = group;
        this.disabled = disabled;
        group.addOption(this);
    }

    /** Steps a 0..1 slider value by a tenth, wrapping past 1 back to 0. */
    public static float cycle(float value) {
        float next = Math.round(value * 10.0F + 1.0F) / 10.0F;
        return next > 1.0F ? 0.0F : next;
    }

    @NotNull
    public String getKey() {
        return this.key;
    }

    @NotNull
    public String getName() {
        return this.name;
    }

    @NotNull
    public String getTranslationKey() {
        return this.name + ".description";
    }

    @NotNull
    public SettingGroup getGroup() {
        return this.group;
    }

    public boolean isDisabled() {
        return this.disabled;
    }

    public int getColor() {
        return ChatFormatting.WHITE.getColor();
    }

    @Nullable
    public OverrideInfo getOverride() {
        return this.override;
    }

    public float getAlpha(float partialTick) {
        return PositionHelper.lerpFloat(this.hoverProgress, this.prevHoverProgress, partialTick);
    }

    /** True when the stored value is boolean true (toggle settings). */
    public boolean isAllied() {
        JsonObject object = new JsonObject();
        this.save(object);
        JsonElement element = object.get(this.key);
        return element != null && element.isJsonPrimitive() && element.getAsJsonPrimitive().isBoolean() && element.getAsBoolean();
    }

    /** Called every client tick while the setting is listed. */
    public void onUpdate() {
        this.prevHoverProgress = this.hoverProgress;
        this.hoverProgress = Math.max(0.0F, this.hoverProgress - 0.1F);
    }

    public void open(@NotNull Minecraft minecraft, @NotNull Screen screen, int button) {
        this.onClick(minecraft, screen, button);
    }

    public void onClick(@NotNull Minecraft minecraft, @NotNull Screen screen, int button) {
        this.onAction(minecraft, screen, button);
    }

    /** Right click restores the default; settings with an own control handle other buttons. */
    public void onAction(@NotNull Minecraft minecraft, @NotNull Screen screen, int button) {
        if (button == 1) {
            this.resetToDefault();
        }
    }

    /** Loading an object without this key restores the default in every setting. */
    public void resetToDefault() {
        this.load(new JsonObject());
        ClientConfig.dirty = true;
        ClientConfig.settingsDirty = true;
        this.hoverProgress = 1.0F;
    }

    public boolean isDefault() {
        JsonObject current = new JsonObject();
        this.save(current);
        this.load(new JsonObject());
        JsonObject defaults = new JsonObject();
        this.save(defaults);
        this.load(current);
        return current.equals(defaults);
    }

    public void load(@NotNull JsonObject object) {
        this.readValue(object);
    }

    public void save(@NotNull JsonObject object) {
        this.writeValue(object);
    }

    /** Settings that store nothing (plain buttons) read nothing. */
    public void readValue(@NotNull JsonObject object) {
    }

    public void writeValue(@NotNull JsonObject object) {
    }

    @NotNull
    public BaseWidget<?> createControl() {
        return this.createWidget();
    }

    @NotNull
    public BaseWidget<?> createWidget() {
        return new StatusIcon(this);
    }

    /** Draws the row: a highlight fill that follows hoverProgress and a line along the bottom. */
    public void render(@NotNull Minecraft minecraft, @NotNull PoseStack poseStack, @NotNull GuiGraphics graphics, Font font,
                       int x, int y, int width, int height, int mouseX, int mouseY, float time, float partialTick) {
        int color = ColorReferences.COLOR_WHITE_SOLID;
        GuiRenderUtil.fillRect(graphics, x, y, width, height, color, this.getAlpha(partialTick));
        GuiRenderUtil.fillRect(graphics, x, y + height - 1, width, 1, color);
    }

    /** Another setting forcing this one's value, shown instead of the description. */
    public static final class OverrideInfo {
        @NotNull
        private final Setting source;
        private final boolean overridden;

        public OverrideInfo(@NotNull Setting source, boolean overridden) {
            this.source = source;
            this.overridden = overridden;
        }

        @NotNull
        public Setting getSource() {
            return this.source;
        }

        public boolean isOverridden() {
            return this.overridden;
        }
    }
}
