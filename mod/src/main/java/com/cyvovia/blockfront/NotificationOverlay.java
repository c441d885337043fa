package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Owns a root widget tree and a canvas queue of pop-up widgets, and routes per-frame animation,
 * hover, tooltip and mouse/keyboard input through both. Hit tests check the canvas queue before
 * the root.
 */
public final class NotificationOverlay {
    @NotNull
    private final SpacerWidget root = new SpacerWidget().withName("root");
    @NotNull
    private final UiCanvas renderer = new UiCanvas();
    @NotNull
    private final List<PropertyTween> animations = new ObjectArrayList<>();
    /**
     * This list and hoverBuffer are swapped each frame by updateHover, so neither is reallocated.
     * It holds the hit widget first, then its ancestors.
     */
    @NotNull
    private List<Widget<?>> hoveredWidgets = new ObjectArrayList<>();
    @NotNull
    private List<Widget<?>> hoverBuffer = new ObjectArrayList<>();
    @Nullable
    private Widget<?> focusedWidget;
    @Nullable
    private Widget<?> draggedWidget;
    private float screenWidth;
    private float screenHeight;
    private long lastFrameTime;
    private boolean useNativeTooltips = true;
    private boolean mouseDisabled;
    
    public NotificationOverlay() {
        // Back-reference so the root can reach this overlay.
        this.root.overlay = this;
    }
    
    @NotNull
    public NotificationOverlay enableNativeTooltips() {
        this.useNativeTooltips = true;
        
        return this;
    }
    
    @NotNull
    public NotificationOverlay setMouseDisabled(boolean disabled) {
        this.mouseDisabled = disabled;
        
        return this;
    }
    
    /**
     * Sizes the root to the window's scaled GUI size.
     */
    @NotNull
    public NotificationOverlay fillScreen() {
        com.mojang.blaze3d.platform.Window window = Minecraft.getInstance().getWindow();
        this.setScreenSize(window.getGuiScaledWidth(), window.getGuiScaledHeight());
        return this;
    }

    @NotNull
    public SpacerWidget getRoot() {
        return this.root;
    }
    
    @Nullable
    public Widget<?> getFocusedWidget() {
        return this.focusedWidget;
    }
    
    /**
     * Updates the overlay for a new screen size, resizing the root when
     * the size has changed.
     */
    public void resize(float screenWidth, float screenHeight) {
        this.setScreenSize(screenWidth, screenHeight);
    }

    public void setScreenSize(float screenWidth, float screenHeight) {
        // The latch reset sits before the early return, so it runs on every call, even when the
        // size is unchanged.
        DebugInspector.resetLatch();
        
        // Exact float comparison. A first call with 0x0 matches the initial fields and skips
        // resizing the root.
        if (this.screenWidth == screenWidth && this.screenHeight == screenHeight) {
            return;
        }
        
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.root.setWidth(screenWidth).setHeight(screenHeight);
    }
    
    public void render(@NotNull GuiGraphics graphics, double mouseX, double mouseY) {
        long now = System.nanoTime();
        // The first frame gets a delta of 0. Later deltas are in seconds and capped at
        // MAX_FRAME_DELTA, so a 2 s stall advances animations by only 0.1 s. A 16,666,667 ns gap
        // gives about 0.0167.
        float deltaTime = (this.lastFrameTime == 0L) ? 0.0f : Math.min(MAX_FRAME_DELTA, (float) (now - this.lastFrameTime) / 1e9f);
        this.lastFrameTime = now;
        
        // Tick animations for this frame
        this.tickAnimations(deltaTime);
        
        // Suppress mouse interaction when disabled
        double effectiveMouseX = mouseDisabled ? -1.0 : mouseX;
        // -1 marks "no mouse". updateHover and the inspector check for negative coordinates.
        double effectiveMouseY = mouseDisabled ? -1.0 : mouseY;

        // Update hover state
        this.updateHover(effectiveMouseX, effectiveMouseY);
        
        //Render widget tree into canvas
        this.renderer.begin(graphics, mouseX, mouseY, deltaTime);
        // The tooltip and inspector are drawn after the tree and the queue, so they come later in
        // draw order.
        this.root.layout(this.renderer);
        this.renderer.drainQueue();
        this.renderTooltip(effectiveMouseX, effectiveMouseY);
        
        // Debug widget inspector overlay
        if (DebugInspector.isInspecting() && effectiveMouseX >= 0 && effectiveMouseY >= 0) {
            Widget<?> deepest = this.findHoveredWidget(effectiveMouseX, effectiveMouseY);
            DebugInspector.renderInspector(this.renderer, deepest);
        }
        
        //Flush leftover renders
        this.renderer.flushIfDirty();
    }
    
    @Nullable
    private Widget<?> findHoveredWidget(double mouseX, double mouseY) {
        // When nothing, or only the root, is hit, the running pick is threaded through every
        // canvas subtree and then the root, so each later pickChild call receives the best
        // candidate so far.
        Widget<?> hit = this.findWidgetAt(mouseX, mouseY);
        if (hit == null || hit == this.root) {
            // Check canvas (pop-up) subtrees
            Widget<?> canvasDeepest = null;
            for (Widget<?> child : this.renderer.getQueuedElements()) {
                canvasDeepest = child.pickChild(mouseX, mouseY, canvasDeepest);
            }
            
            // Pick from the scene tree, passing along the canvas pick
            Widget<?> sceneDeepest = this.root.pickChild(mouseX, mouseY, canvasDeepest);
            return sceneDeepest != null ? sceneDeepest : hit;
        }
        
        // Pass-through widgets: only pick children when Alt is held
        if (hit.isPassThrough() && !Screen.hasAltDown()) {
            return hit;
        }
        
        // Normal widget: descend to deepest child at this position
        Widget<?> deepest = hit.pickChild(mouseX, mouseY, null);
        return (deepest != null) ? deepest : hit;
    }

    public void tick() {
        this.root.tickLayout();
    }
    
    // ==================================================================
    //  Animation Delegation
    // ==================================================================
    
    void addAnimation(@NotNull PropertyTween tween) {
        // Keeps at most one tween per target and property. A replaced tween is dropped without
        // restore or its finish callback.
        this.removeAnimations(tween.target, tween.kind); // Remove existing animations of the same type on the same target
        tween.start();
        this.animations.add(tween);
    }
    
    void removeAnimations(@NotNull Widget<?> target, @NotNull PropertyTween.AnimatedProperty prop) {
        // Reverse index loop, so a removal never shifts an entry that has not been visited yet.
        for (int i = this.animations.size() - 1; i >= 0; --i) {
            PropertyTween tween = this.animations.get(i);
            if (tween.target == target && tween.kind == prop) this.animations.remove(i);
        }
    }
    
    /**
     * Advances every in-flight {@link PropertyTween} for this frame.
     * <p>
     * Iterates the list in reverse so finished animations can be removed
     * in-place without a secondary pass. Finished tweens are removed,
     * restored and then have their finish callback fired.
     */
    private void tickAnimations(float dt) {
        if (this.animations.isEmpty()) {
            return;
        }
        
        boolean changed = false;
        for (int i = this.animations.size() - 1; i >= 0; --i) {
            PropertyTween tween = this.animations.get(i);
            // Set if any tween has a property this frame, whether or not it finishes. The frame
            // counter is then bumped once.
            changed |= tween.hasProperty();
            if (tween.advance(dt)) {
                // Removed before the callback fires. A tween the callback adds is appended past i,
                // so it first ticks next frame.
                this.animations.remove(i);
                tween.restore();
                tween.fireFinish();
            }
        }
        
        if (changed) {
            FrameCounter.incrementFrameCount();
        }
    }
    
    // ==================================================================
    //  Widget Removal
    // ==================================================================
    
    /**
     * Removes all references to this widget and its entire subtree from the overlay:
     * animations, render queue, focus, drag and hover state.
     * <p>
     * Animation cleanup uses targeted parent-walk: each animation's target
     * is checked against {@code widget} and every ancestor.
     */
    void removeWidget(@NotNull Widget<?> widget) {
        // Animations targeting this widget or any descendant
        this.animations.removeIf(tween -> isAncestor(tween.target, widget));
        
        // Render queue entry or descendant
        this.renderer.getQueuedElements().removeIf(e -> isAncestor(e, widget));
        
        // Clear focus if it's this widget or a descendant
        if (this.focusedWidget != null && isAncestor(this.focusedWidget, widget)) this.focusedWidget = null;
        
        // Clear drag if it's this widget or a descendant
        if (this.draggedWidget != null && isAncestor(this.draggedWidget, widget)) this.draggedWidget = null;
        
        // Clear hover and un-hover in-place
        this.hoveredWidgets.removeIf(e -> {
            // Un-hovered so the detached widget is not left in the hovered state.
            if (!isAncestor(e, widget)) return false;
            e.setHovered(false);
            
            return true;
        });
    }
    
    /**
     * Returns true if {@code node} is {@code ancestor} or has {@code ancestor}
     * anywhere in its parent chain.
     */
    private static boolean isAncestor(@NotNull Widget<?> node, @NotNull Widget<?> ancestor) {
        Widget<?> current = node;
        while (current != null) {
            if (current == ancestor) return true;
            current = current.getParent();
        }
        return false;
    }
    
    // ==================================================================
    //  Hit Testing
    // ==================================================================
    
    /**
     * Returns the hit-test target under the mouse, checking queued widgets
     * in reverse order first and falling back to the root.
     */
    @Nullable
    private Widget<?> findWidgetAt(double mouseX, double mouseY) {
        List<Widget<?>> queued = this.renderer.getQueuedElements();
        
        // Reverse order, so the last queued widget is tested first as the topmost.
        for (int i = queued.size() - 1; i >= 0; --i) {
            Widget<?> target = queued.get(i).hitTest(mouseX, mouseY);
            if (target != null) return target;
        }
        
        return this.root.hitTest(mouseX, mouseY);
    }
    
    // ==================================================================
    //  Hover State
    // ==================================================================
    
    private void updateHover(double mouseX, double mouseY) {
        // Reuses the spare list. After the swap at the end it becomes hoveredWidgets, and the
        // previous hover list becomes next frame's buffer.
        List<Widget<?>> nowHovered = this.hoverBuffer;
        nowHovered.clear();

        // Negative coordinates mean the mouse is disabled; skip hover entirely
        if (mouseX >= 0 && mouseY >= 0) {
            // Adds the hit widget and then every parent, so the whole chain counts as hovered.
            for (Widget<?> w = this.findWidgetAt(mouseX, mouseY); w != null; w = w.getParent()) {
                nowHovered.add(w);
            }
        }

        boolean needsHoverSound = false;
        Component narration = null;
        
        for (Widget<?> widget : this.hoveredWidgets) {
            // Un-hovers widgets that left the chain. contains is a linear scan, so cost grows with
            // the square of the chain length.
            if (!nowHovered.contains(widget)) widget.setHovered(false);
        }

        for (Widget<?> widget : nowHovered) {
            // Inert widgets stay in the list, so they still count for tooltips, but they are never
            // set hovered, never play a sound and never narrate.
            if (widget.isInert()) continue;
            // Widgets already hovered play no sound and do not narrate again.
            if (widget.isHovered()) continue;

            widget.setHovered(true);
            needsHoverSound |= widget.triggersHoverSound();
            
            // The list starts at the hit widget, so narration comes from the deepest non-inert
            // widget that has text.
            if (narration == null) narration = widget.getNarrationText();
        }
        
        // Pitch is random in [0.9, 1.0).
        if (needsHoverSound) UiSounds.playAltClick((float) (0.9f + 0.1f * Math.random()));
        if (narration != null) Minecraft.getInstance().getNarrator().sayNow(Component.literal(narration.getString()));
        
        this.hoverBuffer = this.hoveredWidgets;
        this.hoveredWidgets = nowHovered;
    }
    
    /**
     * Takes raw coordinates with no negative check. True if the hit widget or any ancestor is
     * interactive or focusable.
     */
    public boolean isOverInteractive(double mouseX, double mouseY) {
        for (Widget<?> w = this.findWidgetAt(mouseX, mouseY); w != null; w = w.getParent()) {
            if (w.isInteractive() || w.isFocusable()) {
                return true;
            }
        }
        return false;
    }
    
    // ==================================================================
    //  Mouse Input Dispatch
    // ==================================================================
    
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        Widget<?> hitTarget = this.findWidgetAt(mouseX, mouseY);
        Widget<?> focus = null;
        // The nearest focusable widget in the chain wins. Clicking where nothing can focus clears
        // focus.
        for (Widget<?> w = hitTarget; w != null && focus == null; w = w.getParent()) {
            if (w.canFocus()) focus = w;
        }
        this.setFocusedWidget(focus);

        // No widget under the pointer — not our event to consume.
        if (hitTarget == null) {
            return false;
        }

        MouseEvent event = new MouseEvent(hitTarget, mouseX, mouseY, button);
        // Bubbles from the hit widget toward the root until propagation stops. The drag owner is
        // the first widget whose onMouseDown marks the event handled, and later widgets cannot
        // take it over.
        for (Widget<?> w = hitTarget; w != null && !event.isPropagationStopped(); w = w.getParent()) {
            boolean wasHandled = event.isHandled();
            w.onMouseDown(event);
            if (!wasHandled && event.isHandled()) this.draggedWidget = w;
        }
        
        // The click is consumed if it was handled or if a focus target was found.
        return event.isHandled() || focus != null;
    }
    
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        Widget<?> dragged = this.draggedWidget;
        if (dragged == null) return false;
        
        // Cleared before onMouseUp, so a re-entrant call sees no drag in progress.
        this.draggedWidget = null;
        
        // The release goes only to the drag owner, wherever the pointer is.
        dragged.onMouseUp(new MouseEvent(dragged, mouseX, mouseY, button));
        
        return true;
    }
    
    public boolean mouseDragged(double mouseX, double mouseY, int button) {
        if (this.draggedWidget == null) return false;
        
        this.draggedWidget.onMouseDrag(new MouseEvent(this.draggedWidget, mouseX, mouseY, button));
        
        return true;
    }
    
    // ==================================================================
    //  Scroll Dispatch
    // ==================================================================
    
    public boolean mouseScrolled(double mouseX, double mouseY, double delta) {
        Widget<?> hitTarget = this.findWidgetAt(mouseX, mouseY);
        if (hitTarget == null) return false;
        
        ScrollEvent target = new ScrollEvent(hitTarget, mouseX, mouseY, delta);
        for (Widget<?> w = hitTarget; w != null && !target.isPropagationStopped(); w = w.getParent()) {
            w.onScroll(target);
        }
        
        return target.isHandled();
    }
    
    // ==================================================================
    //  Keyboard Dispatch
    // ==================================================================
    
    public boolean keyPressed(int mouseX, int mouseY, int button) {
        // Inspector keys take priority and are consumed before focus dispatch.
        if (DebugInspector.handleKey(mouseX, button)) return true;
        
        // (char) 0 marks a press that carries no character. charTyped passes 0, 0 for the first
        // two values.
        return this.dispatchKey(mouseX, mouseY, button, (char) 0);
    }
    
    public boolean charTyped(char keyCode, int button) {
        return this.dispatchKey(0, 0, button, keyCode);
    }
    
    public boolean keyReleased(int keyCode, int scanCode, int modifiers) {
        DebugInspector.handleKeyRelease(keyCode);
        
        return false;
    }
    
    private boolean dispatchKey(int mouseX, int mouseY, int button, char character) {
        // Keys go only to the focused widget and its ancestors. With no focus, the event is
        // unhandled.
        if (this.focusedWidget == null) return false;
        
        KeyEvent event = new KeyEvent(this.focusedWidget, mouseX, mouseY, button, character);
        
        for (Widget<?> w = this.focusedWidget; w != null && !event.isPropagationStopped(); w = w.getParent()) {
            w.onKey(event);
        }
        
        return event.isHandled();
    }
    
    // ==================================================================
    //  Focus
    // ==================================================================
    
    public void setFocusedWidget(@Nullable Widget<?> widget) {
        // Re-setting the same widget is a no-op, so setFocused is not re-fired. The field changes
        // before the callbacks, so getFocusedWidget already returns the new widget during them.
        if (this.focusedWidget == widget) return;
        
        Widget<?> prev = this.focusedWidget;
        this.focusedWidget = widget;
        
        if (prev != null) prev.setFocused(false);
        if (widget != null) widget.setFocused(true);
    }
    
    // ==================================================================
    //  Tooltip
    // ==================================================================
    
    private static final float MAX_FRAME_DELTA = 0.100f;
    private static final float SMOOTHING = 0.9F;
    
    private static final float SMOOTHING_STEP = 0.10f;
    
    private static final float TOOLTIP_PADDING = 8.0f;
    private static final int TOOLTIP_MAX_WIDTH = 140;
    
    private void renderTooltip(double mouseX, double mouseY) {
        // Collect tooltip from hovered widget subtree
        List<Component> tooltip = null;
        // The first supplier in the hover chain wins, which is the deepest hovered widget that has
        // a tooltip.
        for (Widget<?> w : this.hoveredWidgets) {
            Supplier<List<Component>> supplier = w.getTooltipSupplier();
            if (supplier != null) {
                tooltip = supplier.get();
                break;
            }
        }
        if (tooltip == null || tooltip.isEmpty()) return;
        
        // Native Minecraft tooltip rendering
        if (this.useNativeTooltips) {
            GuiGraphics graphics = this.renderer.getGuiGraphics();
            PoseStack pose = graphics.pose();
            pose.pushPose();
            // Z of 400 places the tooltip above earlier draws.
            pose.translate(0.0f, 0.0f, 400.0f);
            graphics.renderComponentTooltip(this.renderer.getFont(), tooltip, (int) mouseX, (int) mouseY);
            pose.popPose();
            
            return;
        }
        
        //Fancy render
        Font font = this.renderer.getFont();
        // Text is drawn at half scale, so wrapping at TOOLTIP_MAX_WIDTH * 2 font units yields
        // lines of at most 140 screen units.
        float scale = 0.5f;
        
        // Split long lines to fit max width
        List<FormattedCharSequence> lines = new ObjectArrayList<>(tooltip.size());
        int maxLineWidth = 0;
        
        for (Component line : tooltip) {
            for (FormattedCharSequence split : font.split(line, TOOLTIP_MAX_WIDTH * 2)) {
                lines.add(split);
                int lw = font.width(split);
                if (lw > maxLineWidth) maxLineWidth = lw;
            }
        }
        
        float lineHeight = 10.0f;
        float textSpacing = 4.0f;
        
        // A 200-unit line gives 200 * 0.5 + 8 = 108.
        float tipW = maxLineWidth * scale + TOOLTIP_PADDING;
        // The -2 trims the gap under the last line. Three lines give (30 - 2) * 0.5 + 8 = 22.
        float tipH = (lines.size() * lineHeight - 2.0f) * scale + TOOLTIP_PADDING;
        
        // Position to the right of cursor, clamped to screen bounds
        float tipX = (float) mouseX + TOOLTIP_PADDING;
        float tipY = (float) mouseY + TOOLTIP_PADDING;
        
        if (tipX + tipW > screenWidth) { // Flip left if it overflows
            // Flips to the left of the cursor, clamped at 0 so a tooltip wider than the space
            // starts at the left edge.
            tipX = Math.max(0, (float) mouseX - TOOLTIP_PADDING - tipW);
        }
        if (tipY + tipH > screenHeight) { // Clamp to the bottom edge if it overflows
            tipY = Math.max(0, screenHeight - tipH);
        }
        
        // Render tooltip in high-z-layer
        UiCanvas gfx = this.renderer;
        PoseStack pose = gfx.getPoseStack();
        pose.pushPose();
        pose.translate(0.0f, 0.0f, 400.0f);
        
        // Shadow offset (+1 right, +1 down)
        gfx.fillRect(tipX + 1.0f, tipY + 1.0f, tipW, tipH, gfx.toPixelColor(ThemeColor.SHADOW));
        
        // Background panel
        gfx.fillRect(tipX, tipY, tipW, tipH, gfx.toPixelColor(ThemeColor.SURFACE));
        
        // 1px neutral border
        gfx.drawOutline(tipX, tipY, tipW, tipH, 1.0f, gfx.toPixelColor(ThemeColor.BORDER));
        
        // Text lines
        int textColor = gfx.toPixelColor(ThemeColor.TEXT_SECONDARY);
        float startTextX = tipX + textSpacing;
        float startTextY = tipY + textSpacing;
        
        for (int i = 0; i < lines.size(); ++i) {
            // Each line sits 10 * 0.5 = 5 units below the previous one.
            gfx.drawText(lines.get(i), startTextX, startTextY + i * lineHeight * scale, scale, textColor, false);
        }
        
        pose.popPose();
    }
}
