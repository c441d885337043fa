/*
 * Shows a screen on top of its parent: the parent is drawn first, pushed back in depth and given
 * no pointer position, and a NotificationOverlay layout is drawn in front of it. init resizes the
 * parent and the layout on every call but has the subclass build the layout only once. tick
 * advances both. Mouse input goes only to the layout and is always consumed, while key and
 * character input try the layout before Screen's own handling, so an unhandled Escape ends in
 * onClose and shows the parent again, or no screen when there is none.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.lwjgl.opengl.GL11C;

/**
 * Abstract screen that renders a parent screen behind it as a backdrop,
 * and uses {@link NotificationOverlay} for widget layout.
 *
 * <p>Subclasses implement {@link #buildLayout(SpacerWidget)} to populate the
 * layout.
 */
public abstract class ChildScreen extends Screen {

    /** The parent screen rendered behind this one as a backdrop. */
    @Nullable
    protected final Screen parent;

    /**
     * The layout owns this screen's widgets; its root is what buildLayout fills and what
     * getTransition fades.
     */
    @NotNull
    private final NotificationOverlay layout = new NotificationOverlay();

    /**
     * Set on the first init so a resize or a return to this screen does not build the layout a
     * second time and duplicate its widgets.
     */
    private boolean initialized;

    protected ChildScreen(@Nullable Screen parent, @NotNull Component title) {
        super(title);
        this.parent = parent;
    }

    /**
     * Populates the layout with UI elements. Called once on initial layout.
     */
    protected abstract void buildLayout(@NotNull SpacerWidget context);

    @NotNull
    public NotificationOverlay getLayout() {
        return this.layout;
    }

    /** The opening fade: the layout's opacity runs from 0 to 1 over a quarter second once started. */
    protected @NotNull TweenBuilder getTransition() {
        // The root starts at alpha 0 and eases to 1; nothing here starts the tween.
        return this.layout.getRoot().setAlpha(0F).animate(Easing.OUT_QUAD, 0F).setAlpha(1F).setDuration(0.25F);
    }

    /** Navigates back to the parent screen. */
    public void goBack() {
        this.minecraft.setScreen(this.parent);
    }

    @Override
    public void onClose() {
        this.goBack();
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    protected void init() {
        // The parent is re-initialised at this screen's size so the backdrop matches it after a
        // window resize.
        if (this.parent != null) {
            this.parent.init(this.minecraft, this.width, this.height);
        }

        this.layout.setScreenSize(this.width, this.height);
        if (this.initialized) {
            return;
        }

        this.initialized = true;
        this.buildLayout(this.layout.getRoot());
    }

    @Override
    public void tick() {
        if (this.parent != null) {
            // Ticking the parent keeps its animations running while it sits behind this screen.
            this.parent.tick();
        }

        this.layout.tick();
    }

    @Override
    public void renderBackground(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // Intentionally empty: no default background
    }

    @Override
    public void render(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        final PoseStack poseStack = guiGraphics.pose();

        if (this.parent != null) {
            poseStack.pushPose();
            // Moving the parent 400 units back and this layout 400 forward keeps the layout drawn
            // in front of the backdrop.
            poseStack.translate(0f, 0f, -400f);
            // Passing -1, -1 keeps the backdrop from showing hover states for the real pointer.
            this.parent.render(guiGraphics, -1, -1, partialTicks);
            poseStack.popPose();

            guiGraphics.flush();
            // Flushing and then clearing depth stops the parent's depth values from hiding parts
            // of the layout drawn next.
            RenderSystem.clear(GL11C.GL_DEPTH_BUFFER_BIT, Minecraft.ON_OSX);
        }

        // Only the screen being shown gets the real pointer; if another screen has this one as its
        // backdrop, the layout sees -1, -1 and shows no hover.
        final boolean hovered = this.minecraft == null || this.minecraft.screen == this;

        poseStack.pushPose();
        poseStack.translate(0f, 0f, 400f);

        this.layout.render(guiGraphics, hovered ? mouseX : -1, hovered ? mouseY : -1);

        poseStack.popPose();
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // The result is ignored and true returned, so clicks never reach Screen's own widgets or
        // the parent.
        this.layout.mouseClicked(mouseX, mouseY, button);
        return true;
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        this.layout.mouseReleased(mouseX, mouseY, button);
        return true;
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        this.layout.mouseDragged(mouseX, mouseY, button);
        return true;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Only the vertical scroll amount is forwarded; horizontal scrolling is dropped.
        this.layout.mouseScrolled(mouseX, mouseY, verticalAmount);
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // If the layout does not handle a key, Screen's handling runs, which is how Escape reaches
        // onClose.
        return this.layout.keyPressed(keyCode, scanCode, modifiers)
                || super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        return this.layout.charTyped(codePoint, modifiers)
                || super.charTyped(codePoint, modifiers);
    }

    @Override
    public boolean keyReleased(int keyCode, int scanCode, int modifiers) {
        return this.layout.keyReleased(keyCode, scanCode, modifiers)
                || super.keyReleased(keyCode, scanCode, modifiers);
    }
}
