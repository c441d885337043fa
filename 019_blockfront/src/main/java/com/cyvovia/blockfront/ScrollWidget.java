package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;

/**
 * A scrolling panel of a screen: its place and size (set again by the screen on each layout), and
 * the screen's calls it takes. The base draws its contents under whatever the list draws on top and
 * consumes no input.
 */
public abstract class ScrollWidget {
    public int posX;
    public int posY;
    public int width;
    public int height;
    public boolean visible = true;
    @Nonnull protected final Screen screen;

    protected ScrollWidget(int posX, int posY, int width, int height, @Nonnull Screen screen) {
        this.posX = posX;
        this.posY = posY;
        this.width = width;
        this.height = height;
        this.screen = screen;
    }

    public abstract void init(@Nonnull Minecraft minecraft);

    public abstract void layoutEntries();

    /** How far the contents are scrolled, in content pixels. */
    public abstract int getScrollOffset();

    public void tick(@Nonnull Minecraft minecraft) {
    }

    public boolean mouseClicked(@Nonnull Minecraft minecraft, double mouseX, double mouseY, int button) {
        return false;
    }

    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        return false;
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double scrollDelta) {
        return false;
    }

    /** Draws the panel's contents (its background first) while it is visible. */
    public void render(@Nonnull Minecraft minecraft, @Nonnull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (this.visible) {
            this.renderContents(minecraft, graphics, mouseX, mouseY, partialTick);
        }
    }

    protected void renderContents(@Nonnull Minecraft minecraft, @Nonnull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }
}
