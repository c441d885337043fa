/*
 * Draws a region of a texture over the widget bounds, tinted with the widget color, optionally
 * with a shadow copy drawn first. The region is set by setUv and defaults to offset 0,0 with size
 * 1,1, in whatever units drawImage takes.
 */
package com.cyvovia.blockfront;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public class TextureWidget extends Widget<TextureWidget> {

    private @NotNull ResourceLocation texture;

    private float textureU;

    private float textureV;

    /**
     * Together with textureHeight, the default size of 1 covers the 1 by 1 region from offset 0,0.
     */
    private float textureWidth = 1.0f;

    private float textureHeight = 1.0f;

    private boolean shadow;

    public TextureWidget(@NotNull ResourceLocation texture) {
        this.texture = texture;
        // The tint starts as ColorValue.of(-1), and setColor on the base widget can replace it.
        setColor(ColorValue.of(-1));
    }

    public @NotNull TextureWidget setTexture(@NotNull ResourceLocation texture) {
        this.texture = texture;
        return this;
    }

    /**
     * Alias of setTexture.
     */
    public @NotNull TextureWidget texture(@NotNull ResourceLocation texture) {
        return setTexture(texture);
    }

    /**
     * Sets offset and size of the region together; there is no setter for just one pair.
     */
    public @NotNull TextureWidget setUv(float u, float v, float width, float height) {
        this.textureU = u;
        this.textureV = v;
        this.textureWidth = width;
        this.textureHeight = height;
        return this;
    }

    /** Draws a dark copy one pixel down and right under the texture. */
    public @NotNull TextureWidget enableShadow() {
        this.shadow = true;
        return this;
    }

    @Override
    protected boolean drawsContent() {
        return true;
    }

    @Override
    protected void render(@NotNull UiCanvas canvas) {
        if (this.shadow) {
            // Drawn before the main image so it sits beneath it. It uses the same region but a
            // fixed color in place of the widget color.
            canvas.drawImage(this.texture, getX() + 1.0f, getY() + 1.0f, getWidth(), getHeight(),
                    this.textureU, this.textureV, this.textureWidth, this.textureHeight,
                    canvas.toPixelColor(ColorValue.of(0x40000000)));
        }
        canvas.drawImage(this.texture, getX(), getY(), getWidth(), getHeight(),
                this.textureU, this.textureV, this.textureWidth, this.textureHeight,
                canvas.toPixelColor(getColor()));
    }
}
