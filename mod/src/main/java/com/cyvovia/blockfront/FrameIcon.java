/*
 * Draws one frame of a vertical sprite strip. The texture is split into frameCount equal rows, and
 * on each render the frame supplier picks the row that fills the widget's square bounds, tinted by
 * its color.
 */
package com.cyvovia.blockfront;

import java.util.function.IntSupplier;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public class FrameIcon extends Widget<FrameIcon> {
    @NotNull
    private final ResourceLocation texture;
    private final int frameCount;
    @NotNull
    private IntSupplier frameSupplier = () -> 0;

    public FrameIcon(@NotNull ResourceLocation texture, int size, int frameCount) {
        this.texture = texture;
        this.frameCount = frameCount;
        this.setSize(size, size);
        this.setColor(ColorValue.of(-1));
    }

    public @NotNull FrameIcon setFrameSupplier(@NotNull IntSupplier supplier) {
        this.frameSupplier = supplier;
        return this;
    }

    @Override
    protected boolean drawsContent() {
        return true;
    }

    @Override
    protected void render(@NotNull UiCanvas canvas) {
        // floorMod wraps any supplier value into 0..frameCount-1, negatives too: with 4 frames, -1
        // gives 3 and 5 gives 1. A frameCount of zero makes floorMod throw.
        int frame = Math.floorMod(this.frameSupplier.getAsInt(), this.frameCount);
        // Frames are stacked vertically in the texture
        float v0 = (float) frame / (float) this.frameCount;
        float v1 = (float) (frame + 1) / (float) this.frameCount;
        canvas.drawImage(this.texture, this.getX(), this.getY(),
                Math.round(this.getWidth()), Math.round(this.getHeight()),
                0.0F,
                v0, 1.0F, v1,
                canvas.toPixelColor(this.getColor()));
    }
}
