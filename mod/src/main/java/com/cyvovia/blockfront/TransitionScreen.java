package com.cyvovia.blockfront;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.lwjgl.opengl.GL11C;

/**
 * Abstract screen that plays a {@link ScreenTransition} between screens.
 *
 * <p>Subclasses implement {@link #buildLayout(SpacerWidget)} to populate
 * the layout. When transitioning from another TransitionScreen, both
 * layouts are available during {@link #onTransitionPrepare()} for data copying.
 */
public abstract class TransitionScreen extends Screen {

    @NotNull
    private final NotificationOverlay layout = new NotificationOverlay();
    private boolean initialized;

    // Transition state
    @Nullable
    private NotificationOverlay overlayLayout;
    @Nullable
    private ScreenTransition transition;
    /**
     * Deadline in System.nanoTime units, compared with >= on every render while the overlay
     * exists.
     */
    private long transitionEndNanos;

    protected TransitionScreen(@NotNull Component title) {
        super(title);
    }

    /** The screen shown beneath and returned to by {@link #closeToParent()} (older-form screens). */
    @Nullable
    public Screen parentScreen;

    protected TransitionScreen(@Nullable Screen parentScreen, @NotNull Component title) {
        this(title);
        this.parentScreen = parentScreen;
    }

    /** Shows the parent screen again (none open when there is no parent). */
    public void closeToParent() {
        Minecraft.getInstance().setScreen(this.parentScreen);
    }

    /**
     * Populates the layout with UI elements. Called once on initial layout. Older-form screens
     * that draw themselves in render() and add vanilla widgets in init() leave it empty.
     */
    protected void buildLayout(@NotNull SpacerWidget context) {
    }

    /**
     * Called during layout immediately before {@link #buildLayout(SpacerWidget)},
     * when transitioning from another TransitionScreen. The overlay layout still
     * holds the old screen's state, allowing direct data copying.
     */
    protected void onTransitionPrepare() {}

    @NotNull
    public NotificationOverlay getLayout() {
        return this.layout;
    }

    /** The opening fade: the layout's opacity runs from 0 to 1 over a quarter second once started. */
    protected @NotNull TweenBuilder getTransition() {
        return this.layout.getRoot().setAlpha(0F).animate(Easing.OUT_QUAD, 0F).setAlpha(1F).setDuration(0.25F);
    }

    /**
     * Returns {@code true} while a transition animation is playing.
     */
    public final boolean isTransitioning() {
        // Stays true until the first render at or past the deadline clears the overlay.
        return this.overlayLayout != null;
    }

    /**
     * Transitions to the given screen using the specified animation.
     * If the target is a TransitionScreen, the current screen's layout is handed
     * over and played out as an overlay while the new screen's menu is built underneath.
     *
     * @param screen    the screen to transition to
     * @param transition the transition animation to play
     */
    public void transitionTo(@NotNull Screen screen, @NotNull ScreenTransition transition) {
        // Only TransitionScreen targets receive the overlay. Any other screen is switched to
        // directly and the transition is not played.
        if (screen instanceof TransitionScreen ts) {
            // The outgoing screen's layout object is handed over and from now on is rendered and
            // ticked by the target.
            ts.overlayLayout = this.layout;
            ts.transition = transition;
        }

        // setScreen runs the target's init, which reads overlayLayout and transition, so both must
        // be assigned before this call.
        Minecraft.getInstance().setScreen(screen);
    }

    @Override
    protected void init() {
        this.layout.setScreenSize(this.width, this.height);

        // Resize overlay on resolution change
        if (this.overlayLayout != null) {
            // Also placed before the guard, so the overlay follows resolution changes during the
            // transition.
            this.overlayLayout.setScreenSize(this.width, this.height);
        }

        if (this.initialized) {
            return;
        }
        this.initialized = true;

        // Notify subclass before layout is built (overlay still has old data)
        if (this.overlayLayout != null) {
            // Only called when an overlay was handed over, and before buildLayout while the
            // overlay still holds the old state.
            this.onTransitionPrepare();
        }

        // Build the new layout
        this.buildLayout(this.layout.getRoot());

        // Start transition animation
        if (this.overlayLayout != null && this.transition != null) {
            // The animation starts only when both the overlay and the transition are present.
            this.overlayLayout.setMouseDisabled(true);
            this.transition.applyTransition(
                    this.overlayLayout.getRoot(),
                    this.layout.getRoot()
            );
            // Duration in seconds converted to nanoseconds. 0.5 s gives a deadline 500,000,000 ns
            // from now.
            this.transitionEndNanos = System.nanoTime()
                    + (long) (this.transition.getDurationSeconds() * 1e9f);
        }
    }

    @Override
    public void tick() {
        // The parent shown beneath keeps its animations going.
        if (this.parentScreen != null) {
            this.parentScreen.tick();
        }
        this.layout.tick();
        // The overlay keeps ticking so its animations advance during the transition.
        if (this.overlayLayout != null) {
            this.overlayLayout.tick();
        }
    }

    @Override
    public void render(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // An older-form screen draws its parent beneath itself, with no pointer over it.
        if (this.parentScreen != null) {
            this.parentScreen.render(guiGraphics, -1, -1, partialTicks);
        }
        super.render(guiGraphics, mouseX, mouseY, partialTicks);

        final boolean hovered = this.minecraft == null || this.minecraft.screen == this;
        this.layout.render(guiGraphics, hovered ? mouseX : -1, hovered ? mouseY : -1);

        // Render transition overlay on top
        if (this.overlayLayout != null) {
            // The depth clear makes the overlay draw over the new layout regardless of depth.
            RenderSystem.clear(GL11C.GL_DEPTH_BUFFER_BIT, Minecraft.ON_OSX);
            // The overlay receives the raw mouse coordinates, not the hover-filtered ones.
            this.overlayLayout.render(guiGraphics, mouseX, mouseY);

            // Check if the transition has completed
            if (System.nanoTime() >= this.transitionEndNanos) {
                // Dropping both references ends the transition and makes isTransitioning false.
                this.overlayLayout = null;
                this.transition = null;
            }
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // The layout gets the first chance. Screen handles the event only if the layout does not.
        return this.layout.mouseClicked(mouseX, mouseY, button)
                || super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        return this.layout.mouseReleased(mouseX, mouseY, button)
                || super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        return this.layout.mouseDragged(mouseX, mouseY, button)
                || super.mouseDragged(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return this.layout.mouseScrolled(mouseX, mouseY, verticalAmount)
                || super.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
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
