/*
 * Widget that shows one ItemStack centred in its own bounds. It keeps its square size in step with
 * the scale, and can switch to a second icon renderer when flagged as enchanted. Callers set the
 * stack and scale through chained setters before the widget renders.
 */
package com.cyvovia.blockfront;

import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

/**
 * Renders a single ItemStack centered in the element, sized from a 16-pixel base times the scale.
 */
public class ItemIconElement2 extends Widget<ItemIconElement2> {

    private static final float DEFAULT_SIZE = 16.0F;
    private @NotNull ItemStack stack;
    private float scale = 1.0F;
    private boolean enchanted;

    public ItemIconElement2(@NotNull ItemStack stack) {
        this.stack = stack;
        // The starting size matches the scale of 1.0, so a new element is 16 by 16 until setScale
        // is called.
        this.setSize(DEFAULT_SIZE, DEFAULT_SIZE);
    }

    public @NotNull ItemIconElement2 setStack(@NotNull ItemStack stack) {
        this.stack = stack;
        return this;
    }

    public @NotNull ItemIconElement2 setScale(float scale) {
        this.scale = scale;
        // Resizes along with the scale, so scale 2 gives a 32 by 32 box and the icon stays
        // centred.
        return this.setSize(DEFAULT_SIZE * scale, DEFAULT_SIZE * scale);
    }

    /**
     * There is no setter that turns the flag off again; once set, every later render uses
     * ItemIconRenderer.
     */
    public @NotNull ItemIconElement2 setEnchanted() {
        this.enchanted = true;
        return this;
    }

    @Override
    protected void render(@NotNull UiCanvas canvas) {
        // The centre is computed fresh on each render, so a resize or move takes effect on the
        // next frame.
        float cx = this.getX() + this.getWidth() / 2.0F;
        float cy = this.getY() + this.getHeight() / 2.0F;
        if (this.enchanted) {
            ItemIconRenderer.renderItemIcon(canvas.getPoseStack(), canvas.getGuiGraphics(), this.stack, cx, cy, this.scale);
        } else {
            GuiRenderUtil.renderItem(canvas.getPoseStack(), canvas.getGuiGraphics(), this.stack, cx, cy, this.scale);
        }
    }
}
