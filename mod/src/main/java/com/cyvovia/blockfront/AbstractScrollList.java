package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A scrolling column of {@link ListEntry} rows inside a screen: holds the rows, the selected row and
 * the scroll state; subclasses lay the rows out and turn the scroll state into a content shift.
 * Scroll values are kept per tick (current and previous) and blended by the partial tick.
 *
 * @param <S> the row type
 */
public abstract class AbstractScrollList<S extends ListEntry> {
    protected int x;
    protected int y;
    protected int width;
    protected int height;
    @NotNull
    private final Screen screen;
    @NotNull
    protected final List<S> entries = new ObjectArrayList<>();
    @Nullable
    private ListEntry selected;
    private boolean visible = true;
    private boolean renderBackground;
    protected boolean dragEnabled;
    protected int contentHeight;
    protected int scrollbarX;
    /** The scrollbar x of the previous tick. */
    protected int prevScrollbarX;
    protected int minScrollOffset;
    protected int maxScrollOffset;
    protected int scrollOffset;
    /** The scroll offset of the previous tick. */
    protected int prevScrollOffset;
    /** Where the scroll is easing to, or -1 when it rests. */
    protected int scrollTarget = -1;
    protected int scrollDragOffset;
    protected boolean scrollDragging;

    protected AbstractScrollList(int x, int y, int width, int height, @NotNull Screen screen) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.screen = screen;
    }

    public void init(@NotNull Minecraft mc, @NotNull ClientModManager manager, ClientContext context) {
        this.minScrollOffset = this.getContentTop();
        this.scrollOffset = this.minScrollOffset;
        this.prevScrollOffset = this.scrollOffset;
        this.scrollTarget = -1;
    }

    /** The topmost scroll offset. */
    abstract int getContentTop();

    /** Places the rows and measures the content. */
    public abstract void updateLayout();

    /** The scroll offset a scroll step starts from. */
    protected int getTargetScroll() {
        return this.scrollOffset;
    }

    protected int clampScroll(int offset) {
        return Mth.clamp(offset, this.minScrollOffset, Math.max(this.minScrollOffset, this.maxScrollOffset));
    }

    public void tick(@NotNull Minecraft mc, @NotNull ClientModManager manager, @NotNull ClientContext context, float scrollDelta) {
        this.prevScrollOffset = this.scrollOffset;
        this.prevScrollbarX = this.scrollbarX;
        this.entries.forEach(entry -> entry.tick2(mc));
    }

    /** A wheel step: eases toward one row height per notch. */
    public boolean mouseScrolled(double mouseX, double mouseY, double delta) {
        if (!this.visible || !GuiRenderUtil.isMouseOver(this.x, this.y, this.width, this.height, mouseX, mouseY)) {
            return false;
        }
        this.scrollTarget = this.clampScroll(this.getTargetScroll() - (int) Math.signum(delta) * 10);
        return true;
    }

    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        final boolean wasDragging = this.scrollDragging;
        this.scrollDragging = false;
        return wasDragging;
    }

    public abstract boolean mouseClicked(@NotNull Minecraft mc, @NotNull ClientModManager manager, @NotNull ClientContext context,
            double mouseX, double mouseY, int button);

    public void render(@NotNull Minecraft mc, @NotNull ClientModManager manager, @NotNull ClientContext context, @NotNull PoseStack pose,
            @NotNull GuiGraphics graphics, Font font, @NotNull PlayerProfile profile, int mouseX, int mouseY, float alpha, float partialTick) {
        if (this.renderBackground) {
            graphics.fill(this.x, this.y, this.x + this.width, this.y + this.height, 0x80000000);
        }
        this.renderScrollbar(graphics, partialTick, mouseX, mouseY);
    }

    /** Draws the rows, shifted by the scroll (the pose is already translated). */
    public void render(@NotNull PoseStack pose, @NotNull Minecraft mc, @NotNull ClientModManager manager, @NotNull ClientContext context,
            @NotNull GuiGraphics graphics, Font font, int mouseX, int mouseY, float scrollOffset, float alpha, float partialTick) {
        for (S entry : this.entries) {
            entry.renderBackground(mc, manager, context, pose, graphics, font, mouseX, mouseY, partialTick);
            entry.render(pose, mc, manager, graphics, context, font, mouseX, mouseY, alpha, partialTick);
        }
    }

    public void renderTooltip(@NotNull PoseStack pose, @NotNull Minecraft mc, @NotNull ClientModManager manager, @NotNull ClientContext context,
            @NotNull GuiGraphics graphics, Font font, int mouseX, int mouseY, float scrollOffset, float alpha, float partialTick) {
        for (S entry : this.entries) {
            entry.renderTooltip(pose, mc, manager, graphics, context, font, mouseX, mouseY, alpha, partialTick);
        }
    }

    public abstract void renderScrollbar(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    public abstract boolean isEntryHovered(@NotNull ListEntry entry, int mouseX, int mouseY);

    /** How far (content pixels) the rows are shifted up. */
    public abstract float getScrollbarOffset(float partialTick);

    public float getScrollOffset(float partialTick) {
        return this.getScrollbarOffset(partialTick);
    }

    public boolean isEntrySelected(@NotNull ListEntry entry) {
        return this.selected == entry;
    }

    public void selectEntry(@Nullable ListEntry entry) {
        this.selected = entry;
    }

    public void addEntry(@NotNull S entry) {
        this.entries.add(entry);
        this.updateLayout();
    }

    public void clearEntries() {
        this.entries.clear();
        this.selected = null;
        this.updateLayout();
    }

    @NotNull
    public List<S> getEntries() {
        return this.entries;
    }

    @NotNull
    public Screen getScreen() {
        return this.screen;
    }

    public int getWidth() {
        return this.width;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setRenderBackground(boolean renderBackground) {
        this.renderBackground = renderBackground;
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }
}
