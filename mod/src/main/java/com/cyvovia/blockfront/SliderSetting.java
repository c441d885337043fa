/*
 * Holds a float setting shown as a percentage, with a bar whose drawn fill eases toward the stored
 * value once per update. A left-click action replaces the value with Setting.cycle of it, a
 * right-click restores the default, and either path marks the client config dirty. The value is
 * saved as a JSON number under the setting's key and read back as a float, falling back to the
 * default when the key is absent.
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
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;

public class SliderSetting extends Setting {

    private final float defaultValue;

    /**
     * The display value from the previous update, blended with displayValue by partialTick when
     * drawing.
     */
    private float prevDisplayValue = 0.0F;

    private float value;

    /**
     * Starts at 0 and chases value in onUpdate, so the bar of a fresh slider grows in rather than
     * appearing full.
     */
    private float displayValue;

    public SliderSetting(@NotNull String key, @NotNull String name, @NotNull SettingGroup settingGroup, float defaultValue) {
        super(key, name, settingGroup, false);
        this.defaultValue = defaultValue;
        this.value = defaultValue;
    }

    @Override
    public void onAction(@NotNull Minecraft minecraft, @NotNull Screen screen, int mouseState) {
        // Any other mouseState leaves the value unchanged but still marks the config dirty and
        // resets the hover.
        if (mouseState == 0) {
            this.value = Setting.cycle(this.value);
        } else if (mouseState == 1) {
            this.value = this.defaultValue;
        }

        ClientConfig.dirty = true;
        this.hoverProgress = 1.0F;
    }

    @Override
    public void load(@NotNull JsonObject jsonObject) {
        this.value = jsonObject.has(this.getKey()) ? jsonObject.get(this.getKey()).getAsFloat() : this.defaultValue;
    }

    @Override
    public void save(@NotNull JsonObject jsonObject) {
        jsonObject.addProperty(this.getKey(), this.value);
    }

    @Override
    public void render(@NotNull Minecraft minecraft, @NotNull PoseStack poseStack, @NotNull GuiGraphics guiGraphics, Font font, int relativeX, int relativeY, int width, int height, int mouseX, int mouseY, float deltaTicks, float partialTick) {
        float displayValue = PositionHelper.lerpFloat(this.displayValue, this.prevDisplayValue, partialTick);
        float hoverProgress = PositionHelper.lerpFloat(this.hoverProgress, this.prevHoverProgress, partialTick);
        // Treats displayValue as a fraction of the row width: 0.75 on a 100-pixel row fills 75
        // pixels of the bottom line.
        float filledWidth = width * displayValue;
        GuiRenderUtil.fillRect(guiGraphics, relativeX, relativeY, width, height, -12303292, hoverProgress);
        GuiRenderUtil.fillRect(guiGraphics, relativeX, relativeY + height - 1, width, 1, -12303292);
        GuiRenderUtil.fillRect(poseStack, guiGraphics, relativeX, relativeY + height - 1, filledWidth, 1.0F, ColorReferences.COLOR_WHITE_SOLID);
        // The cast truncates toward zero, so 0.756 shows as 75%.
        MutableComponent component = Component.literal((int) (this.value * 100.0F) + "%").withStyle(ChatFormatting.BOLD).withStyle(ChatFormatting.GRAY);
        // The text is centred 4 pixels above the point passed in as mouseX and mouseY, which
        // Control sets to the centre of the value square.
        GuiRenderUtil.drawCenteredText(font, guiGraphics, component, mouseX, mouseY - 4);
    }

    /** The row's control: the bar and value that {@link #render} draws. */
    @Override
    @NotNull
    public BaseWidget<?> createWidget() {
        return new Control(this);
    }

    @Override
    public int getColor() {
        return ChatFormatting.GRAY.getColor();
    }

    public float getValue() {
        return this.value;
    }

    /** The value, under the names the sound and crosshair code use. */
    public float getFloatValue() {
        return this.value;
    }

    public float get() {
        return this.value;
    }

    @Override
    public void onUpdate() {
        super.onUpdate();
        this.prevDisplayValue = this.displayValue;
        // Halves the remaining gap on each update: moving from 0 toward 1, it reads 0.5, 0.75,
        // then 0.875.
        this.displayValue = (float) Mth.lerp(0.5, this.displayValue, this.value);
    }

    /**
     * Draws the slider over the whole row (a click on the row steps it, see onAction); the value is
     * centred in the square at the row's end, where the other controls show theirs.
     */
    private static final class Control extends BaseWidget<Control> {
        @NotNull
        private final SliderSetting slider;

        Control(@NotNull SliderSetting slider) {
            super(slider, ColorValue.TRANSPARENT);
            this.slider = slider;
        }

        @Override
        protected void renderOverlay(@NotNull UiCanvas canvas) {
            canvas.flush();
            int x = Math.round(this.getX());
            int y = Math.round(this.getY());
            int width = Math.round(this.getWidth());
            int height = Math.round(this.getHeight());
            // The mouse arguments carry the value square's centre rather than a cursor position:
            // for a 200 by 20 row at 0, 0 they are 190 and 10.
            this.slider.render(Minecraft.getInstance(), canvas.getPoseStack(), canvas.getGuiGraphics(), canvas.getFont(), x, y, width, height,
                    x + width - height / 2, y + height / 2, canvas.getTime(), canvas.getPartialTick());
        }
    }
}
