package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base of the UI toolkit: a node with four layout properties (see {@link LayoutAxis}), children
 * laid out inside it, render effects, hooks and mouse handlers. Positions resolve to canvas
 * coordinates; a widget's rules are measured inside its parent.
 */
public abstract class Widget<T extends Widget<T>> {

    private final @NotNull PropertyValue[] properties = {
            Insets.offset(0F), Insets.offset(0F), Insets.fixed(0F), Insets.fixed(0F)
    };
    private final boolean @NotNull [] resolving = new boolean[4];
    private final @NotNull List<Widget<?>> children = new ObjectArrayList<>();
    private final @NotNull List<RenderEffect> effects = new ObjectArrayList<>();
    private final @NotNull List<Consumer<UiCanvas>> renderHooks = new ObjectArrayList<>();
    private final @NotNull List<Runnable> tickHooks = new ObjectArrayList<>();
    private @Nullable Widget<?> parent;
    /** Set on a root widget by the overlay that hosts it. */
    @Nullable NotificationOverlay overlay;
    @NotNull ColorValue color = ColorValue.of(0xFFFFFFFF);
    float opacity = 1F;
    private boolean fadeLocked;
    private boolean ownOpacity;
    private boolean visible = true;
    private boolean absolute;
    private boolean hovered;
    private boolean focused;
    private boolean interactive = true;
    private @Nullable String name;
    private @Nullable Component narration;
    private @Nullable Consumer<MouseEvent> clickHandler;
    private @Nullable Consumer<MouseEvent> pressHandler;
    private @Nullable Consumer<MouseEvent> dragHandler;
    private @Nullable Consumer<MouseEvent> releaseHandler;
    private @Nullable Runnable hoverHandler;
    private @Nullable Runnable hoverEndHandler;
    private @Nullable Runnable focusHandler;
    private @Nullable Consumer<ScrollEvent> scrollHandler;
    private @Nullable Consumer<KeyEvent> keyHandler;
    private @Nullable Supplier<List<Component>> tooltip;
    private boolean focusable;

    @SuppressWarnings("unchecked")
    protected @NotNull T self() {
        return (T) this;
    }

    //--- Layout properties ------------------------------------------------

    public @NotNull T setProperty(@NotNull LayoutAxis axis, @NotNull PropertyValue value) {
        this.properties[axis.ordinal()] = value;
        return self();
    }

    public @NotNull PropertyValue getValue(@NotNull LayoutAxis axis) {
        return this.properties[axis.ordinal()];
    }

    /**
     * Computes the property now: canvas coordinates for X and Y, pixels for WIDTH and HEIGHT. A rule that reads the
     * property back while it is computed (a cycle) gets NaN.
     */
    public float resolve(@NotNull LayoutAxis axis) {
        int index = axis.ordinal();
        if (this.resolving[index]) {
            return Float.NaN;
        }
        this.resolving[index] = true;
        try {
            return this.properties[index].computeSize(this, axis);
        } finally {
            this.resolving[index] = false;
        }
    }

    /**
     * The size of its largest laid-out child on a size axis, as a layout that fits its children measures them.
     */
    public float contentSize(@NotNull LayoutAxis axis) {
        float largest = 0F;
        for (Widget<?> child : this.children) {
            if (child.isVisible() && !child.isAbsolute()) {
                largest = Math.max(largest, child.resolve(axis));
            }
        }
        return largest;
    }

    public @NotNull T setX(float x) { return setProperty(LayoutAxis.X, Insets.offset(x)); }
    public @NotNull T setY(float y) { return setProperty(LayoutAxis.Y, Insets.offset(y)); }
    public @NotNull T setWidth(float width) { return setProperty(LayoutAxis.WIDTH, Insets.fixed(width)); }
    public @NotNull T setHeight(float height) { return setProperty(LayoutAxis.HEIGHT, Insets.fixed(height)); }
    public @NotNull T setX(@NotNull PropertyValue x) { return setProperty(LayoutAxis.X, x); }
    public @NotNull T setY(@NotNull PropertyValue y) { return setProperty(LayoutAxis.Y, y); }
    public @NotNull T setWidth(@NotNull PropertyValue width) { return setProperty(LayoutAxis.WIDTH, width); }
    public @NotNull T setHeight(@NotNull PropertyValue height) { return setProperty(LayoutAxis.HEIGHT, height); }

    public @NotNull T setSize(float width, float height) {
        return setWidth(width).setHeight(height);
    }

    public @NotNull T setSize(@NotNull PropertyValue width, @NotNull PropertyValue height) {
        return setWidth(width).setHeight(height);
    }

    /**
     * Centers the widget in its parent on both axes.
     */
    public @NotNull T centered() {
        return setX(Insets.center()).setY(Insets.center());
    }

    public @NotNull T center() {
        return centered();
    }

    /**
     * Fills the parent on both axes.
     */
    public @NotNull T fillParent() {
        return setWidth(Insets.fraction(1F)).setHeight(Insets.fraction(1F));
    }

    public float getX() { return resolve(LayoutAxis.X); }
    /** Resolved positions already include every parent's, so they are screen positions. */
    public float getAbsoluteX() { return getX(); }
    public float getAbsoluteY() { return getY(); }
    public float getY() { return resolve(LayoutAxis.Y); }
    public float getWidth() { return resolve(LayoutAxis.WIDTH); }
    public float getHeight() { return resolve(LayoutAxis.HEIGHT); }
    public float getRight() { return getX() + getWidth(); }
    public float getBottom() { return getY() + getHeight(); }

    public boolean contains(double x, double y) {
        float left = getX();
        float top = getY();
        return x >= left && y >= top && x < left + getWidth() && y < top + getHeight();
    }

    //--- Tree -------------------------------------------------------------

    public @NotNull T add(@NotNull Widget<?> child) {
        if (child.parent != null) {
            child.parent.children.remove(child);
        }
        child.parent = this;
        this.children.add(child);
        layoutChild(child);
        return self();
    }

    public @NotNull T addChildren(@NotNull Widget<?>... children) {
        for (Widget<?> child : children) {
            add(child);
        }
        return self();
    }

    /**
     * Ends a builder chain; the widget is complete and can be added.
     */
    public @NotNull T build() {
        return self();
    }

    public @NotNull T addTo(@NotNull Widget<?> parent) {
        parent.add(this);
        return self();
    }

    public void remove() {
        if (this.parent != null) {
            NotificationOverlay host = getOverlay();
            if (host != null) {
                host.removeWidget(this);
            }
            this.parent.children.remove(this);
            this.parent = null;
        }
    }

    public void removeChild(@NotNull Widget<?> child) {
        if (child.parent == this) {
            child.remove();
        }
    }

    public void clearChildren() {
        for (Widget<?> child : List.copyOf(this.children)) {
            child.remove();
        }
    }

    /**
     * Called when a child is added, so layouts can give it their position rules.
     */
    protected void layoutChild(@NotNull Widget<?> child) {
    }

    public @Nullable Widget<?> getParent() { return this.parent; }

    public @NotNull List<Widget<?>> getChildren() { return this.children; }

    public @Nullable Widget<?> previousSibling() {
        if (this.parent == null) {
            return null;
        }
        List<Widget<?>> siblings = this.parent.children;
        for (int i = siblings.indexOf(this) - 1; i >= 0; i--) {
            Widget<?> sibling = siblings.get(i);
            if (sibling.isVisible() && !sibling.isAbsolute()) {
                return sibling;
            }
        }
        return null;
    }

    public @Nullable NotificationOverlay getOverlay() {
        Widget<?> root = this;
        while (root.parent != null) {
            root = root.parent;
        }
        return root.overlay;
    }

    public @NotNull T withName(@NotNull String name) {
        this.name = name;
        return self();
    }

    //--- State ------------------------------------------------------------

    public boolean isVisible() { return this.visible; }

    public @NotNull T setVisible(boolean visible) {
        this.visible = visible;
        return self();
    }

    /**
     * Absolute children keep their own rules inside layouts and take no room there.
     */
    public boolean isAbsolute() { return this.absolute; }

    /** Same as setX / setY: an offset from the parent's start edge. */
    public @NotNull T setOffsetX(float x) {
        return setX(x);
    }

    public @NotNull T setOffsetY(float y) {
        return setY(y);
    }

    public @NotNull T setAbsolute() {
        this.absolute = true;
        return self();
    }

    /** Laid over its siblings: taken out of the parent's layout flow. */
    public @NotNull T asOverlay() {
        return setAbsolute();
    }

    public @NotNull ColorValue getColor() { return this.color; }

    public @NotNull T setColor(@NotNull ColorValue color) {
        this.color = color;
        return self();
    }

    public @NotNull T setThemeColor(@NotNull ThemeColor color) {
        return setColor(ColorValue.fromTheme(color));
    }

    public float getAlpha() { return this.opacity; }

    public @NotNull T setAlpha(float opacity) {
        if (!this.fadeLocked) {
            this.opacity = opacity;
        }
        return self();
    }

    /** Keeps this widget fully opaque: later setAlpha calls (fades) leave it unchanged. */
    public @NotNull T disableFade() {
        this.opacity = 1F;
        this.fadeLocked = true;
        return self();
    }

    /** Draws this widget at its own alpha, whatever the alpha of the widgets around it. */
    public @NotNull T ignoreParentOpacity() {
        this.ownOpacity = true;
        return self();
    }

    /** Sizes a container whose children come and go to its parent, re-measured on every resolve. */
    public @NotNull T setDynamic() {
        return fillParent();
    }

    public @NotNull T with(@NotNull RenderEffect effect) {
        return addEffect(effect);
    }

    public @NotNull T addEffect(@NotNull RenderEffect effect) {
        this.effects.add(effect);
        return self();
    }

    /** Draws this widget (and its children) shrunk by inset pixels on every side, about its centre. */
    public @NotNull T setInset(float inset) {
        return addEffect(new RenderEffect() {
            @Override
            public void update(@NotNull UiCanvas canvas, @NotNull Widget<?> widget) {
                float width = widget.getWidth();
                float height = widget.getHeight();
                float centerX = widget.getX() + width / 2.0F;
                float centerY = widget.getY() + height / 2.0F;
                canvas.flush();
                canvas.getPoseStack().pushPose();
                canvas.getPoseStack().translate(centerX, centerY, 0.0F);
                canvas.getPoseStack().scale(width > 0.0F ? (width - 2.0F * inset) / width : 1.0F, height > 0.0F ? (height - 2.0F * inset) / height : 1.0F, 1.0F);
                canvas.getPoseStack().translate(-centerX, -centerY, 0.0F);
            }

            @Override
            public void revert(@NotNull UiCanvas canvas, @NotNull Widget<?> widget) {
                canvas.flush();
                canvas.getPoseStack().popPose();
            }
        });
    }

    /**
     * Starts describing a tween of this widget over the duration in seconds; start() runs it.
     */
    public @NotNull TweenBuilder animate(@NotNull Easing easing, float duration) {
        return new TweenBuilder(this, easing, duration);
    }

    public boolean isHovered() { return this.hovered; }

    public void setHovered(boolean hovered) {
        if (this.hovered == hovered) {
            return;
        }
        this.hovered = hovered;
        Runnable handler = hovered ? this.hoverHandler : this.hoverEndHandler;
        if (handler != null) {
            handler.run();
        }
    }

    public boolean isFocused() { return this.focused; }

    public void setFocused(boolean focused) {
        this.focused = focused;
        if (focused && this.focusHandler != null) {
            this.focusHandler.run();
        }
    }

    public boolean isFocusable() { return this.focusable; }

    public @NotNull T setFocusable() {
        this.focusable = true;
        return self();
    }

    public boolean canFocus() { return isFocusable() && this.visible; }

    /**
     * A widget reacts to the mouse when it has a click handler.
     */
    public boolean isInteractive() { return this.clickHandler != null || this.pressHandler != null; }

    /**
     * Inert widgets are never hovered; the mouse goes through them.
     */
    public boolean isInert() { return !this.interactive; }

    public @NotNull T ignoreInput() {
        this.interactive = false;
        return self();
    }

    public boolean isPassThrough() { return isInert(); }

    /**
     * An inactive widget takes no input, like ignoreInput; setActive(true) gives it back.
     */
    public @NotNull T setActive(boolean active) {
        this.interactive = active;
        return self();
    }

    public boolean triggersHoverSound() { return isInteractive(); }

    public @Nullable Component getNarrationText() { return this.narration; }

    public @Nullable Supplier<List<Component>> getTooltipSupplier() { return this.tooltip; }

    public @NotNull T setTooltip(@Nullable Supplier<List<Component>> tooltip) {
        this.tooltip = tooltip;
        return self();
    }

    public @NotNull T setTooltip(@NotNull Component... lines) {
        List<Component> copy = List.copyOf(Arrays.asList(lines));
        return setTooltip(() -> copy);
    }

    public @NotNull T setTooltipSupplier(@Nullable Supplier<List<Component>> tooltip) {
        return setTooltip(tooltip);
    }

    public @NotNull T addTooltip(@Nullable Supplier<List<Component>> tooltip) {
        return setTooltip(tooltip);
    }

    public @NotNull T setNarration(@Nullable Component narration) {
        this.narration = narration;
        return self();
    }

    //--- Hooks and handlers -----------------------------------------------

    public @NotNull T onRender(@NotNull Consumer<UiCanvas> hook) {
        this.renderHooks.add(hook);
        return self();
    }

    public @NotNull T setRenderCallback(@NotNull Consumer<UiCanvas> hook) {
        return onRender(hook);
    }

    /** Runs the hook every drawn frame (same as onRender). */
    public @NotNull T onFrame(@NotNull Consumer<UiCanvas> hook) {
        return onRender(hook);
    }

    /**
     * Runs the hook every drawn frame. The frame's animation time is its partial tick, which the
     * alpha curves of tick-stepped effects interpolate with.
     */
    public @NotNull T onAnimate(@NotNull Consumer<AnimationFrame> hook) {
        return onRender(canvas -> hook.accept(new AnimationFrame(canvas.getPartialTick())));
    }

    /** One drawn frame as seen by an {@link #onAnimate} hook. */
    public record AnimationFrame(float partialTick) {
        public float getAnimationTime() {
            return this.partialTick;
        }
    }

    public @NotNull T onTick(@NotNull Runnable hook) {
        this.tickHooks.add(hook);
        return self();
    }

    /** Runs the hook on every layout tick (same as onTick). */
    public @NotNull T addUpdateCallback(@NotNull Runnable hook) {
        return onTick(hook);
    }

    public @NotNull T addUpdateListener(@NotNull Runnable hook) {
        return addUpdateCallback(hook);
    }

    /** A hook that re-reads the state the widget shows: it runs on every update. */
    public @NotNull T onStateChange(@NotNull Runnable hook) {
        return addUpdateCallback(hook);
    }

    /** A hook that reads the frame (time, partial tick): it runs every drawn frame. */
    public @NotNull T onTick(@NotNull Consumer<UiCanvas> hook) {
        return onRender(hook);
    }

    public @NotNull T onClick(@NotNull Consumer<MouseEvent> handler) {
        this.clickHandler = handler;
        return self();
    }

    public @NotNull T onHover(@NotNull Runnable handler) {
        this.hoverHandler = handler;
        return self();
    }

    public @NotNull T onHoverEnd(@NotNull Runnable handler) {
        this.hoverEndHandler = handler;
        return self();
    }

    public @NotNull T setOnHoverEnter(@NotNull Runnable handler) {
        return onHover(handler);
    }

    public @NotNull T setOnHoverExit(@NotNull Runnable handler) {
        return onHoverEnd(handler);
    }

    public @NotNull T onMousePressed(@NotNull Consumer<MouseEvent> handler) {
        this.pressHandler = handler;
        return self();
    }

    /** Runs the action when a mouse button is pressed on this widget. */
    public @NotNull T setOnPress(@NotNull Runnable action) {
        return onMousePressed(event -> action.run());
    }

    public @NotNull T onMouseDragged(@NotNull Consumer<MouseEvent> handler) {
        this.dragHandler = handler;
        return self();
    }

    public @NotNull T onMouseReleased(@NotNull Consumer<MouseEvent> handler) {
        this.releaseHandler = handler;
        return self();
    }

    public @NotNull T onFocused(@NotNull Runnable handler) {
        this.focusHandler = handler;
        return self();
    }

    public @NotNull T onScrolled(@NotNull Consumer<ScrollEvent> handler) {
        this.scrollHandler = handler;
        return self();
    }

    /**
     * The handler marks each key it gets handled; KeyEvent.clearPersistent gives a key back.
     */
    public @NotNull T onKeyPressed(@NotNull Consumer<KeyEvent> handler) {
        this.keyHandler = handler;
        return self();
    }

    /**
     * A press reaching this widget: the press handler sees every button, the click handler the
     * left one. Either marks the event handled, which makes this widget the drag owner.
     */
    public void onMouseDown(@NotNull MouseEvent event) {
        if (isInert()) {
            return;
        }
        if (this.pressHandler != null) {
            this.pressHandler.accept(event);
            event.markHandled();
        }
        if (this.clickHandler != null && event.isLeftButton() && !event.isPropagationStopped()) {
            this.clickHandler.accept(event);
            event.consume();
        }
    }

    public void onMouseDrag(@NotNull MouseEvent event) {
        if (this.dragHandler != null) {
            this.dragHandler.accept(event);
        }
    }

    public void onMouseUp(@NotNull MouseEvent event) {
        if (this.releaseHandler != null) {
            this.releaseHandler.accept(event);
        }
    }

    public void onScroll(@NotNull ScrollEvent event) {
        if (this.scrollHandler != null && !isInert()) {
            this.scrollHandler.accept(event);
        }
    }

    public void onKey(@NotNull KeyEvent event) {
        if (this.keyHandler != null) {
            event.markHandled();
            this.keyHandler.accept(event);
        }
    }

    //--- Per-frame passes -------------------------------------------------

    public void tickLayout() {
        for (Runnable hook : this.tickHooks) {
            hook.run();
        }
        for (Widget<?> child : List.copyOf(this.children)) {
            child.tickLayout();
        }
    }

    /**
     * Draws this widget and its children: effects first, then hooks, own content and children.
     */
    public void layout(@NotNull UiCanvas canvas) {
        if (!this.visible) {
            return;
        }
        canvas.pushScale(this.ownOpacity && canvas.getOpacityScale() > 0F ? this.opacity / canvas.getOpacityScale() : this.opacity);
        for (RenderEffect effect : this.effects) {
            effect.update(canvas, this);
        }
        for (Consumer<UiCanvas> hook : this.renderHooks) {
            hook.accept(canvas);
        }
        boolean clip = shouldClip();
        if (clip) {
            canvas.pushScissor(getX(), getY(), getWidth(), getHeight());
        }
        render(canvas);
        for (Widget<?> child : List.copyOf(this.children)) {
            child.layout(canvas);
        }
        renderOverlay(canvas);
        if (clip) {
            canvas.popScissor();
        }
        for (int i = this.effects.size() - 1; i >= 0; i--) {
            this.effects.get(i).revert(canvas, this);
        }
        canvas.popScale();
    }

    /**
     * Draws a widget that was queued on the canvas to appear above the main pass.
     */
    void renderQueued(@NotNull UiCanvas canvas) {
        layout(canvas);
    }

    /**
     * Clipped widgets draw their content and children only inside their bounds.
     */
    protected boolean shouldClip() {
        return false;
    }

    protected boolean drawsContent() {
        return false;
    }

    protected void render(@NotNull UiCanvas canvas) {
        this.renderContents(canvas);
    }

    /** Own content under the name some widgets give it (called by the default render). */
    protected void renderContents(@NotNull UiCanvas canvas) {
    }

    /**
     * Drawn over the children.
     */
    protected void renderOverlay(@NotNull UiCanvas canvas) {
    }

    /**
     * Moves the children's positions, e.g. by a scroll offset.
     */
    protected float getChildOffsetX() {
        return 0F;
    }

    protected float getChildOffsetY() {
        return 0F;
    }

    //--- Hit testing ------------------------------------------------------

    /**
     * The deepest visible, non-inert widget under the point, this one included, or null.
     */
    public @Nullable Widget<?> hitTest(double x, double y) {
        if (!this.visible || !contains(x, y)) {
            return null;
        }
        for (int i = this.children.size() - 1; i >= 0; i--) {
            Widget<?> hit = this.children.get(i).hitTest(x, y);
            if (hit != null) {
                return hit;
            }
        }
        return isInert() ? null : this;
    }

    /**
     * The deepest descendant under the point, inert ones included, or best when none is found.
     */
    public @Nullable Widget<?> pickChild(double x, double y, @Nullable Widget<?> best) {
        if (!this.visible) {
            return best;
        }
        for (Widget<?> child : this.children) {
            if (child.visible && child.contains(x, y)) {
                best = child.pickChild(x, y, child);
            }
        }
        return best;
    }

    @Override
    public String toString() {
        return (this.name != null ? this.name : getClass().getSimpleName()) + "[" + getX() + ", " + getY() + ", " + getWidth() + "x" + getHeight() + "]";
    }
}
