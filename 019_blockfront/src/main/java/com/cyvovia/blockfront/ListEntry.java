package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

/**
 * Base row for a ScrollEntryList. parent, index and position are only set by attach, so parent is
 * null until then, and anything that reads it must run after.
 */
public abstract class ListEntry {
    protected final List<MenuButton> children = new ObjectArrayList<>();
    public ScrollEntryList parent;
    public int posX;
    public int posY;
    public boolean hovered = false;
    int index;

    /**
     * Always rebuilds, so child buttons are recreated on every attach.
     */
    public final void attach(ScrollEntryList parent, int index, int posX, int posY) {
        this.parent = parent;
        this.index = index;
        this.posX = posX;
        this.posY = posY;
        this.rebuild();
    }

    public abstract void onOpen(Minecraft minecraft);

    /**
     * Clears first so repeated rebuilds do not add duplicate child buttons.
     */
    protected void rebuild() {
        this.children.clear();
        this.populate();
    }

    public void populate() {}

    public abstract boolean isClickable();

    public final boolean isInView() {
        return this.parent.isSelected(this);
    }

    /**
     * Only the first child that accepts the click gets the follow-up call; any later overlapping
     * child is skipped.
     */
    public void handleClick(Minecraft minecraft, int mouseX, int mouseY, int button) {
        for (MenuButton child : this.children) {
            if (child.m_6375_(mouseX, mouseY, button)) {
                child.m_5716_(mouseX, mouseY);
                break;
            }
        }
    }

    /**
     * Checks if the point is within the view for the Y axis.
     *
     * @param mouseX The X position of the mouse cursor.
     * @param mouseY The Y position of the mouse cursor.
     * @return True if the point is within the view, otherwise false.
     */
    public boolean isPointInViewY(double mouseX, double mouseY) {
        // Get the offset for the row and parent list
        int pffX = this.posX;
        int pffY = this.posY;
        int pw = this.parent.width;
        int ph = this.parent.height;
        int x = this.parent.x;
        int y = this.parent.y;
        int ffX = pffX;
        int ffY = pffY;

        // Return if the point is within the parent list and row entry
        return RenderUtil.isPointInRect(ffX, ffY, this.getWidth(), this.getHeight(), mouseX, mouseY) &&
                RenderUtil.isPointInRect(x, y, pw, ph, mouseX, mouseY - this.parent.getScrollOffset());
    }

    /**
     * Same as isPointInViewY, but the scroll offset shifts mouseX instead.
     */
    public boolean isPointInViewX(double mouseX, double mouseY) {
        // Get the offset for the row and parent list
        int pffX = this.posX;
        int pffY = this.posY;
        int pw = this.parent.width;
        int ph = this.parent.height;
        int x = this.parent.x;
        int y = this.parent.y;
        int ffX = pffX;
        int ffY = pffY;

        // Return if the point is within the parent list and row entry
        return RenderUtil.isPointInRect(ffX, ffY, this.getWidth(), this.getHeight(), mouseX, mouseY) &&
                RenderUtil.isPointInRect(x, y, pw, ph, mouseX - this.parent.getScrollOffset(), mouseY);
    }

    public void render(Minecraft minecraft, GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.children.forEach(button -> button.m_88315_(graphics, mouseX, mouseY, partialTick));
    }

    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {}

    public void renderForeground(Minecraft minecraft, GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {}

    /**
     * The defaults below describe a row with no offset, scroll or padding.
     */
    public int getOffsetX() {
        return 0;
    }

    public int getOffsetY() {
        return 0;
    }

    public int getScrollOffset() {
        return 0;
    }

    public int getPadding() {
        return 0;
    }

    public boolean isScrollable() {
        return false;
    }

    public abstract int getHeight();

    public abstract int getWidth();

    public boolean isHovered() {
        return this.hovered;
    }

    public int getIndex() {
        return this.index;
    }
}
