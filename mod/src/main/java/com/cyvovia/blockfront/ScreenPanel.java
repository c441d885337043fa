/*
 * A rectangular screen region that belongs to one Minecraft screen and holds an ordered tree of
 * child panels plus its own widgets. The screen drives it from the top: init first runs
 * prepareChildren over the whole subtree, then initChildren over the whole subtree, then recurses
 * init into each child. Ticks, rendering and mouse events also walk down the tree. Mouse events go
 * to this panel's widgets before its children and stop at the first handler that returns true.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;

public class ScreenPanel {

    public final Screen parentScreen;
    
    /**
     * Insertion order sets both drawing order and event order, so later children draw on top but
     * receive events last.
     */
    protected final List<ScreenPanel> children = new ObjectArrayList<>();
    private final List<AbstractWidget> widgets = new ObjectArrayList<>();
    
    public int posX;
    public int posY;
    public int width;
    public int height;

    public boolean hovered = false;
    public boolean visible = true;

    public ScreenPanel(int posX, int posY, int width, int height, @Nonnull Screen parentScreen) {
        this.posX = posX;
        this.posY = posY;
        this.width = width;
        this.height = height;
        this.parentScreen = parentScreen;
    }

    public ScreenPanel hide() {
        visible = false;
        return this;
    }

    public void init(@Nonnull Minecraft minecraft) {
        prepareChildren();
        initChildren();
        children.forEach(c -> c.init(minecraft));
    }

    public void tick(Minecraft minecraft) {
        children.forEach(c -> c.tick(minecraft));
    }

    public void render(@Nonnull Minecraft minecraft, @Nonnull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        PoseStack poseStack = graphics.pose();
        // Recomputed on every frame with half-open bounds: posX 10 and width 20 count mouseX 10 to
        // 29 as inside. It is false whenever another screen is showing.
        hovered = mouseX >= posX && mouseY >= posY && mouseX < posX + width && mouseY < posY + height && minecraft.screen == parentScreen;
        poseStack.pushPose();
        // Only this panel's own contents depend on visible; its children and widgets still render
        // after hide().
        if (visible) {
            this.renderContents(minecraft, graphics, mouseX, mouseY, partialTick);
        }
        for (ScreenPanel panel : children) {
            panel.render(minecraft, graphics, mouseX, mouseY, partialTick);
        }
        // Every child finishes render before any postRender runs, so postRender output lands above
        // all siblings.
        for (ScreenPanel panel : children) {
            panel.postRender(minecraft, graphics, mouseX, mouseY, partialTick);
        }
        for (AbstractWidget w : widgets) {
            w.render(graphics, mouseX, mouseY, partialTick);
        }
        poseStack.popPose();
    }

    public void postRender(@Nonnull Minecraft minecraft, @Nonnull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Override if needed.
    }

    /**
     * Subclasses override this to draw. The default calls each child's renderContents inside its
     * own pose push and pop, whatever that child's visible flag is.
     */
    protected void renderContents(@Nonnull Minecraft minecraft, @Nonnull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        PoseStack poseStack = graphics.pose();
        poseStack.pushPose();
        for (ScreenPanel panel : children) {
            panel.renderContents(minecraft, graphics, mouseX, mouseY, partialTick);
        }
        poseStack.popPose();
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double scroll) {
        for (AbstractWidget w : widgets) {
            // The single scroll amount is passed as the vertical delta, with zero horizontal
            // delta.
            if (w.mouseScrolled(mouseX, mouseY, 0.0, scroll)) {
                return true;
            }
        }
        for (ScreenPanel panel : children) {
            if (panel.mouseScrolled(mouseX, mouseY, scroll)) {
                return true;
            }
        }
        return false;
    }

    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        for (AbstractWidget w : widgets) {
            if (w.mouseReleased(mouseX, mouseY, button)) {
                return true;
            }
        }
        for (ScreenPanel panel : children) {
            if (panel.mouseReleased(mouseX, mouseY, button)) {
                return true;
            }
        }
        return false;
    }

    public boolean mouseClicked(@Nonnull Minecraft minecraft, double mouseX, double mouseY, int button) {
        for (AbstractWidget w : widgets) {
            if (w.mouseClicked(mouseX, mouseY, button)) {
                return true;
            }
        }
        for (ScreenPanel panel : children) {
            if (panel.mouseClicked(minecraft, mouseX, mouseY, button)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The base panel reports enabled for any arguments, since it ignores them.
     */
    public boolean isEnabled(int a, int b, int c) {
        return true;
    }

    public void prepareChildren() {
        children.forEach(ScreenPanel::prepareChildren);
    }

    public void initChildren() {
        children.forEach(ScreenPanel::initChildren);
    }

    /**
     * Only MenuButton instances are accepted, although they are stored and rendered as plain
     * widgets.
     */
    public void addWidget(@Nonnull MenuButton widget) {
        widgets.add(widget);
    }

    public void addChild(@Nonnull ScreenPanel panel) {
        children.add(panel);
    }

    /**
     * The panel is matched by equals and only its first occurrence is removed. Nothing changes if
     * it is absent.
     */
    public void removeChild(@Nonnull ScreenPanel panel) {
        children.remove(panel);
    }
}
