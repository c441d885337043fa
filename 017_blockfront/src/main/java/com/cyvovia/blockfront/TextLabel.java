package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

/**
 * One line of text. Unless a rule is set, its size is the text's size at the label's scale.
 */
public class TextLabel extends Widget<TextLabel> {

    private @NotNull Component text;
    private float textScale = 1F;
    private boolean shadow;

    public TextLabel(@NotNull Component text) {
        this.text = text;
        this.setWidth((node, axis) -> Minecraft.getInstance().font.width(this.text) * this.textScale);
        this.setHeight((node, axis) -> Minecraft.getInstance().font.lineHeight * this.textScale);
    }

    public @NotNull Component getText() {
        return this.text;
    }

    public @NotNull TextLabel setText(@NotNull Component text) {
        this.text = text;
        return this;
    }

    public float getScale() {
        return this.textScale;
    }

    public @NotNull TextLabel setScale(float textScale) {
        this.textScale = textScale;
        return this;
    }

    public @NotNull TextLabel setShadow(boolean shadow) {
        this.shadow = shadow;
        return this;
    }

    @Override
    protected boolean drawsContent() {
        return true;
    }

    @Override
    protected void render(@NotNull UiCanvas canvas) {
        canvas.drawText(this.text.getVisualOrderText(), getX(), getY(), this.textScale, canvas.toPixelColor(getColor()), this.shadow);
    }
}
