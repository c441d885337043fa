package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;

import org.jetbrains.annotations.NotNull;

/**
 * A button showing an icon over a background. The colors switch while hovered; a disabled button
 * is dimmed and ignores clicks. A left click plays the press sound and runs the action.
 */
public class ButtonWidget extends Widget<ButtonWidget> {

    private static final float DISABLED_ALPHA = 0.4F;

    private final @NotNull ResourceLocation icon;
    private final @NotNull Runnable action;
    private @NotNull ColorValue backgroundColor = ColorValue.fromTheme(ThemeColor.SURFACE);
    private @NotNull ColorValue hoverBackgroundColor = ColorValue.fromTheme(ThemeColor.SURFACE_HOVER);
    private @NotNull ColorValue iconColor = ColorValue.of(0xFFFFFFFF);
    private @NotNull ColorValue hoverIconColor = ColorValue.of(0xFFFFFFFF);
    private float pressPitch = 1.0F;
    private float pressVolume = 0.25F;
    private boolean enabled = true;

    public ButtonWidget(@NotNull ResourceLocation icon, float width, float height, @NotNull Runnable action) {
        this.icon = icon;
        this.action = action;
        this.setSize(width, height);
        this.onClick(event -> {
            if (!this.enabled) {
                return;
            }
            Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, this.pressPitch, this.pressVolume));
            this.action.run();
        });
    }

    public @NotNull ButtonWidget setBackgroundColors(@NotNull ColorValue normal, @NotNull ColorValue hover) {
        this.backgroundColor = normal;
        this.hoverBackgroundColor = hover;
        return this;
    }

    public @NotNull ButtonWidget setIconColors(@NotNull ColorValue normal, @NotNull ColorValue hover) {
        this.iconColor = normal;
        this.hoverIconColor = hover;
        return this;
    }

    public @NotNull ButtonWidget setPressSound(float pitch, float volume) {
        this.pressPitch = pitch;
        this.pressVolume = volume;
        return this;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public @NotNull ButtonWidget setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    @Override
    public boolean triggersHoverSound() {
        return this.enabled;
    }

    @Override
    protected boolean drawsContent() {
        return true;
    }

    @Override
    protected void render(@NotNull UiCanvas canvas) {
        boolean hovered = this.enabled && isHovered();
        float x = getX();
        float y = getY();
        float width = getWidth();
        float height = getHeight();
        canvas.pushScale(this.enabled ? 1.0F : DISABLED_ALPHA);
        canvas.fillRect(x, y, width, height, canvas.toPixelColor(hovered ? this.hoverBackgroundColor : this.backgroundColor));
        canvas.drawImage(this.icon, x, y, width, height, canvas.toPixelColor(hovered ? this.hoverIconColor : this.iconColor));
        canvas.popScale();
    }
}
