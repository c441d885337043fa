/*
 * Base class for elements placed in a ListWidget. init binds the container, width and position,
 * then refresh clears the PopupButton children and calls layout, where subclasses rebuild them.
 * Clicks are passed to the children in list order, and by default rendering draws each child. An
 * element starts out not visible until setVisible is called.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

public abstract class UiElement {

    protected final List<PopupButton> children = new ObjectArrayList<>();
    public ListWidget container;
    public int x, y;
    private boolean visible = false;
    private int width;

    public final void init(ListWidget container, int width, int x, int y) {
        this.container = container;
        this.width = width;

        this.x = x;
        this.y = y;

        this.refresh();
    }

    public abstract void update(@Nonnull Minecraft minecraft);

    protected void refresh() {
        // Clearing before layout stops repeated refreshes from piling up duplicate buttons.
        this.children.clear();
        this.layout();
    }

    public void layout() {}

    public abstract boolean isClickable();

    public final boolean isInContainer() {
        // The container must already be set by init, or this call fails.
        return this.container.contains(this);
    }

    public void handleClick(@Nonnull Minecraft minecraft, int mouseX, int mouseY, int button) {
        for (PopupButton popupButton : this.children) {
            // Only the first child whose mouseClicked accepts the click gets onClick; the break
            // keeps buttons that overlap it from firing too.
            if (!popupButton.mouseClicked(mouseX, mouseY, button)) continue;

            popupButton.onClick(mouseX, mouseY);
            break;
        }
    }

    public void renderChildren(Minecraft minecraft, GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.children.forEach(child -> child.render(graphics, mouseX, mouseY, partialTick));
    }

    public void renderOverlay(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {}

    public void renderForeground(Minecraft minecraft, GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {}

    public int getMinHeight() {
        return 0;
    }

    public int getMinWidth() {
        return 0;
    }

    public int getPaddingX() {
        return 0;
    }

    public int getPaddingY() {
        return 0;
    }

    public abstract int getContentHeight();

    public abstract int getContentWidth();

    public boolean isVisible() {
        return this.visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getWidth() {
        return this.width;
    }
}
