package com.cyvovia.blockfront;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

/**
 * Draws a texture region stretched over the bounds and tinted by the widget color. The default
 * tint -1 is 0xFFFFFFFF, opaque white.
 */
public class TextureWidget extends Widget<TextureWidget> {

    private @NotNull ResourceLocation texture;

    private float textureU;

    private float textureV;

    private float textureWidth = 1.0f;

    private float textureHeight = 1.0f;

    public TextureWidget(@NotNull ResourceLocation texture) {
        this.texture = texture;
        setColor(ColorValue.of(-1));
    }

    public @NotNull TextureWidget setTexture(@NotNull ResourceLocation texture) {
        this.texture = texture;
        return this;
    }

    /**
     * The width and height here size the texture region, not the widget. The defaults are u = 0, v
     * = 0, 1 by 1.
     */
    public @NotNull TextureWidget setUv(float u, float v, float width, float height) {
        this.textureU = u;
        this.textureV = v;
        this.textureWidth = width;
        this.textureHeight = height;
        return this;
    }

    @Override
    protected boolean drawsContent() {
        return true;
    }

    @Override
    protected void render(@NotNull UiCanvas canvas) {
        canvas.drawImage(this.texture, getX(), getY(), getWidth(), getHeight(),
                this.textureU, this.textureV, this.textureWidth, this.textureHeight,
                canvas.toPixelColor(getColor()));
    }
}
