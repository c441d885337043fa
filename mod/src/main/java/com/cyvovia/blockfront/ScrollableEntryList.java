/*
 * A vertical scroll list that stacks ListEntry rows, places them, and scrolls them with a
 * draggable thumb, eased scroll targets and an optional hover-drag mode. scrollOffset is the
 * thumb's Y position in GUI pixels between minScrollOffset and maxScrollOffset. getScrollbarOffset
 * maps it linearly to a content offset. render translates the entries up by that offset, and the
 * hover and click tests add it back to mouse Y. Each tick moves scrollOffset, either following a
 * dragged thumb or easing a sixth of the way toward scrollTarget, where -1 means no target.
 * updateLayout recomputes entry positions, content height and the scroll limits from the current
 * entries.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.MouseHandler;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;

public final class ScrollableEntryList<S extends ListEntry> extends AbstractScrollList<S> {

    public ScrollableEntryList(int x, int y, int width, int height, @NotNull Screen screen) {
        super(x, y, width, height, screen);
    }

    @Override
    public void init(@NotNull Minecraft mc, @NotNull ClientModManager manager, ClientContext context) {
        super.init(mc, manager, context);
        // The thumb column sits 10 pixels in from the right edge. The previous x starts equal to it,
        // so the thumb does not slide in when the list opens.
        this.scrollbarX = this.x + this.width - 10;
        this.prevScrollbarX = this.scrollbarX;
        // Lays the entries out against the final bounds so content height and scroll limits are
        // ready before the first tick.
        this.updateLayout();
    }

    @Override
    int getContentTop() {
        return this.y + 4;
    }

    @Override
    public void updateLayout() {
        int currentOffset = 0;
        int entryCount = this.entries.size();
        for (int i = 0; i < entryCount; i++) {
            ListEntry entry = this.entries.get(i);
            // The padding values act as top and bottom spacing here, so each row takes paddingLeft
            // + height + paddingRight; with two AchievementEntry rows (2 + 40 + 2) the first sits
            // at y + 2 and the second at y + 46.
            entry.attach(this, i, this.x, this.y + currentOffset + entry.getPaddingLeft());
            currentOffset += entry.height() + entry.getPaddingRight() + entry.getPaddingLeft();
        }

        this.contentHeight = currentOffset;
        if (this.contentHeight > this.height) {
            // The thumb's lowest Y is the list bottom minus a 4-pixel margin minus the 40-pixel
            // thumb, e.g. y 20 and height 200 give 176.
            this.maxScrollOffset = this.y + this.height - 4 - 40;
        } else {
            // Content that fits collapses the range, so the thumb cannot move.
            this.maxScrollOffset = this.minScrollOffset;
        }

        // Pulls the thumb back inside a shrunken range, and sets prevScrollOffset too so
        // interpolation does not animate the jump.
        if (this.scrollOffset > this.maxScrollOffset) {
            this.scrollOffset = this.maxScrollOffset;
            this.prevScrollOffset = this.scrollOffset;
        }
    }

    private void setScrollOffset(int scrollOffset) {
        // Every write goes through clampScroll, so eased or dragged values cannot leave the thumb
        // range.
        this.scrollOffset = this.clampScroll(scrollOffset);
    }

    @Override
    protected int getTargetScroll() {
        // -1 is the no-target sentinel, so the current position stands in for it.
        return this.scrollTarget == -1 ? this.scrollOffset : this.scrollTarget;
    }

    @Override
    public boolean mouseClicked(@NotNull Minecraft mc, @NotNull ClientModManager manager, @NotNull ClientContext clientContext,
            double pMouseX, double pMouseY, int pButton) {
        // A press on the 6 by 40 thumb starts a drag and cancels any eased target;
        // scrollDragOffset keeps the grab point so the thumb does not jump to the cursor.
        if (GuiRenderUtil.isMouseOver(this.scrollbarX, this.scrollOffset, 6.0, 40.0, pMouseX, pMouseY)) {
            this.scrollTarget = -1;
            this.scrollDragOffset = (int) pMouseY - this.scrollOffset;
            this.scrollDragging = true;
            return true;
        }
        // Only the first hovered entry gets the press; any hovered entry receives handleClick, so
        // links in non-clickable NewsTextEntry rows still work, but only clickable entries become
        // the selection.
        for (ListEntry entry : this.entries) {
            if (entry.isHovered()) {
                if (entry.isClickable()) {
                    this.selectEntry(entry);
                }
                entry.handleClick(mc, manager, clientContext, (int) pMouseX, (int) pMouseY, pButton);
                return true;
            }
        }
        return false;
    }

    @Override
    public void tick(
            @NotNull Minecraft mc,
            @NotNull ClientModManager manager,
            @NotNull ClientContext clientContext,
            float scrollDelta) {

        super.tick(mc, manager, clientContext, scrollDelta);
        Window window = mc.getWindow();
        MouseHandler mouseHandler = mc.mouseHandler;
        if (this.scrollDragging) {
            // Converts the raw window mouse Y into GUI-scaled units: Y 600 on a 1080-pixel window
            // with a scaled height of 540 gives 300.
            double mouseY = mouseHandler.ypos() * window.getGuiScaledHeight() / window.getScreenHeight();
            this.setScrollOffset((int) mouseY - this.scrollDragOffset);
        } else {
            // In hover-drag mode the pointer's place in the list sets a proportional target: y 20,
            // height 200 and mouse Y 120 give 0.5, which is halfway between the limits.
            if (this.dragEnabled && contentHeight > this.height) {
                int mouseY = (int) (mouseHandler.ypos() * window.getGuiScaledHeight() / window.getScreenHeight());
                if (mouseY >= this.y && mouseY <= this.y + this.height) {
                    // Calculate the drag percent
                    float dragPercent = (float) (mouseY - y) / (float) height;

                    // Clamp the drag percent
                    dragPercent = Mth.clamp(dragPercent, 0.0F, 1.0F);

                    // Calculate the new target scroll offset
                    this.scrollTarget = this.clampScroll(
                            this.minScrollOffset + Math.round(dragPercent * (this.maxScrollOffset - this.minScrollOffset)));
                }
            }
            if (this.scrollTarget != -1) {
                // Moves a sixth of the remaining gap, floored when going up and ceiled when going
                // down, so each step moves at least one pixel and lands on the target: offset 20
                // and target 50 step by 5 to 25, and a gap of 1 still steps by 1.
                double distance = ((double) this.scrollTarget - (double) this.scrollOffset) / 6.0;
                if (distance <= 0.0) {
                    this.setScrollOffset((int) ((double) this.scrollOffset + Math.floor(distance)));
                } else {
                    this.setScrollOffset((int) ((double) this.scrollOffset + Math.ceil(distance)));
                }
                if (this.scrollOffset == this.scrollTarget) {
                    // The target is reached, so easing stops until a new target is set.
                    this.scrollTarget = -1;
                }
            }
        }
    }

    @Override
    public void render(
            @NotNull Minecraft mc,
            @NotNull ClientModManager manager,
            @NotNull ClientContext clientContext,
            @NotNull PoseStack guiPoseStack,
            @NotNull GuiGraphics guiGraphics,
            Font font,
            @NotNull PlayerProfile playerProfile,
            int mouseX,
            int mouseY,
            float alpha,
            float partialTick) {

        super.render(mc, manager, clientContext, guiPoseStack, guiGraphics, font, playerProfile, mouseX, mouseY, alpha, partialTick);
        // The clip excludes the right 15 pixels, so entries never draw over the scrollbar strip.
        GuiRenderUtil.enableScissor(guiGraphics, this.x, this.y, this.width - 15, this.height);
        float scrollbarOffset = this.getScrollbarOffset(partialTick);

        guiPoseStack.pushPose();
        // Translating up by the content offset scrolls the entries without changing their layout
        // positions; the same offset is passed on for hit-testing inside the entries.
        guiPoseStack.translate(0.0F, -scrollbarOffset, 0.0F);
        this.render(guiPoseStack, mc, manager, clientContext, guiGraphics, font, mouseX, mouseY, scrollbarOffset, alpha, partialTick);
        guiPoseStack.popPose();

        guiGraphics.disableScissor();
        // Tooltips are drawn after the scissor is disabled, so they can extend past the list
        // bounds.
        this.renderTooltip(guiPoseStack, mc, manager, clientContext, guiGraphics, font, mouseX, mouseY, scrollbarOffset, alpha, partialTick);
    }

    @Override
    public void renderScrollbar(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        PoseStack poseStack = guiGraphics.pose();
        if (contentHeight > this.height) {
            float snappedX = PositionHelper.lerpFloat(this.scrollbarX, this.prevScrollbarX, partialTick);
            float snappedY = PositionHelper.lerpFloat(this.scrollOffset, this.prevScrollOffset, partialTick);
            // The thumb stays faint at 0.1 alpha unless it is being dragged or hovered, when it
            // goes to 0.5.
            float alpha =
                    !this.scrollDragging && !GuiRenderUtil.isMouseOver(this.scrollbarX, this.scrollOffset, 6.0, 40.0, mouseX, mouseY)
                            ? 0.1F
                            : 0.5F;
            poseStack.pushPose();
            // A 10-pixel track at half alpha, starting 2 pixels left of the 6-pixel thumb and
            // inset 2 pixels top and bottom.
            GuiRenderUtil.fillRect(poseStack, guiGraphics, snappedX - 2.0F, this.y + 2, 10.0F, this.height - 4, 0, 0.5F);
            GuiRenderUtil.fillRect(poseStack, guiGraphics, snappedX, snappedY, 6.0F, 40.0F, ColorReferences.COLOR_WHITE, alpha);
            poseStack.popPose();
        }
    }

    @Override
    public boolean isEntryHovered(@NotNull ListEntry entry, int mouseX, int mouseY) {
        // If the screen is not the current screen, return false
        Minecraft mc = Minecraft.getInstance();
        // Entries report no hover unless this list's screen is the one currently shown.
        if (mc.screen != this.getScreen()) {
            return false;
        }

        // If the mouse is not over the list
        if (!GuiRenderUtil.isMouseOver(this.x, this.y, this.width, this.height, mouseX, mouseY)) {
            return false;
        }

        // Return whether the mouse is over the entry
        return GuiRenderUtil.isMouseOver(entry.posX, entry.posY, entry.getWidth(), entry.height(), mouseX, mouseY + this.getScrollbarOffset(1.0F));
    }

    @Override
    public float getScrollbarOffset(float partialTick) {
        // Content that fits needs no offset.
        if (contentHeight <= this.height) {
            return 0.0F;
        }

        final int scrollRange = contentHeight - this.height;
        final float interpolatedProgress =
                PositionHelper.lerpFloat(this.scrollOffset, this.prevScrollOffset, partialTick);

        // Avoid division by zero
        if (maxScrollOffset == minScrollOffset) {
            return 0.0F;
        }

        // Linear map from thumb range to content range: min 24, max 176, content overflow 300 and
        // thumb at 100 give 76 / 152 * 300 = 150; the int cast keeps the translation on whole
        // pixels.
        return (int)
                ((interpolatedProgress - minScrollOffset) / (maxScrollOffset - minScrollOffset) * scrollRange);
    }
    /** Shows these lines (a loading or failure note) in place of the entries. */
    @SuppressWarnings("unchecked")
    public void setMessages(@NotNull List<String> messages) {
        this.clearEntries();
        for (String message : messages) {
            // Each message becomes a full-size, shadowed NewsTextEntry, so a long string wraps
            // over several lines.
            this.addEntry((S) new NewsTextEntry(Component.literal(message)).withShadow());
        }
    }
}
