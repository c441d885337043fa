/*
 * Base for the rows of a scrolling list. An entry stays detached until attach gives it its owning
 * list, index and position, and then rebuilds its child buttons through initWidgets. Each render
 * draws the children and asks the list whether the mouse is over this row, storing the answer for
 * tooltips and for later checks in subclasses. A click goes to the first child button that accepts
 * it, and the list itself answers whether the row is selected.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import javax.annotation.OverridingMethodsMustInvokeSuper;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ListEntry {

    /**
     * The entry owns its child buttons and refills them on every attach, so anything added outside
     * initWidgets is lost when the entry is attached again.
     */
    @NotNull
    protected final List<ActionButton> children = new ObjectArrayList<>();
    @Nullable
    private Component tooltip = null;
    /**
     * Stays null until attach runs, so isSelected and sizes taken from the list must only be used
     * after attaching.
     */
    public AbstractScrollList<?> list;
    public int posX;
    public int posY;
    /**
     * Written by render from the list's hit test, so it holds the result from the last rendered
     * frame.
     */
    private boolean hovered = false;
    private int index;

    public void setTooltip(@Nullable Component tooltip) {
        this.tooltip = tooltip;
    }

    public final void attach(@NotNull AbstractScrollList<?> list, int index, int posX, int posY) {
        this.list = list;
        this.index = index;
        this.posX = posX;
        this.posY = posY;
        // Runs last so initWidgets can place buttons using the list, index and position just
        // stored.
        this.rebuildChildren();
    }

    public abstract void tick2(@NotNull Minecraft minecraft);

    protected void rebuildChildren() {
        this.children.clear();
        this.initWidgets();
    }

    public void initWidgets() {
    }

    public abstract boolean isClickable();

    public final boolean isSelected() {
        return this.list.isEntrySelected(this);
    }

    /**
     * Children are tried in insertion order and the loop stops at the first whose mouseClicked
     * returns true, so overlapping buttons never both fire.
     */
    public void handleClick(@NotNull Minecraft minecraft, @NotNull ClientModManager context, @NotNull ClientContext clientContext, int clickX, int clickY, int clickButton) {
        for (ActionButton child : this.children) {
            if (child.mouseClicked(clickX, clickY, clickButton)) {
                child.onClick(clickX, clickY);
                break;
            }
        }
    }

    @OverridingMethodsMustInvokeSuper
    public void render(@NotNull PoseStack matrices, @NotNull Minecraft minecraft, @NotNull ClientModManager context, @NotNull GuiGraphics graphics, @NotNull ClientContext clientContext, @NotNull Font font, int mouseX, int mouseY, float zoom, float partialTicks) {
        this.children.forEach(button -> button.render(graphics, mouseX, mouseY, partialTicks));
        // Updated after the children draw, so a subclass that calls super first sees this frame's
        // hover value.
        this.hovered = this.list.isEntryHovered(this, mouseX, mouseY);
    }

    public void renderTooltip(@NotNull PoseStack matrices, @NotNull Minecraft minecraft, @NotNull ClientModManager context, @NotNull GuiGraphics graphics, @NotNull ClientContext clientContext, @NotNull Font font, int mouseX, int mouseY, float zoom, float partialTicks) {
        if (this.tooltip != null && this.hovered) {
            graphics.renderTooltip(font, this.tooltip, mouseX, mouseY);
        }
    }

    public void renderBackground(@NotNull Minecraft minecraft, @NotNull ClientModManager context, @NotNull ClientContext clientContext, @NotNull PoseStack matrices, @NotNull GuiGraphics graphics, @NotNull Font font, int mouseX, int mouseY, float partialTicks) {
    }

    public int getMarginLeft() {
        return 0;
    }

    public int getMarginRight() {
        return 0;
    }

    public int getPaddingLeft() {
        return 0;
    }

    public int getPaddingRight() {
        return 0;
    }

    public abstract int height();
    
    public abstract int getWidth();

    public boolean isHovered() {
        return hovered;
    }

    public void setHovered(boolean isHovered) {
        hovered = isHovered;
    }

    public int getIndex() {
        return index;
    }
}
