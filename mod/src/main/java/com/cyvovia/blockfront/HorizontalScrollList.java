/*
 * Lays entries out left to right and scrolls them sideways. Scroll state is the thumb's x
 * (scrollX), kept between contentStart and contentEnd; getScrollOffset turns it into a pixel shift
 * spread over the overflow. The wheel and scrollToEntry set targetScroll, which render eases
 * towards one step per frame. Dragging the thumb sets scrollX directly and cancels any target.
 * init must run first, since it sets the thumb range and calls updateLayout.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ConcurrentModificationException;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.util.Mth;

public final class HorizontalScrollList extends AbstractScrollList<ListEntry> {
	private static final int THUMB_LENGTH = 40;
	private static final int THUMB_THICKNESS = 6;
	private static final int SCROLL_MARGIN = 2;
	/**
	 * The thumb's left-most and right-most x. They are equal when the content fits, which leaves
	 * nowhere to scroll.
	 */
	private int contentStart;
	private int contentEnd;
	private int contentLength;
	/**
	 * -1 means no eased scroll is pending.
	 */
	private int targetScroll = -1;
	private int scrollX;
	private int scrollY;
	private boolean dragging = false;
	/**
	 * Distance from the thumb's left edge to the cursor at grab time, so the thumb does not jump
	 * under the cursor.
	 */
	private int dragOffset;

	public HorizontalScrollList(int posX, int posY, int width, int height, @Nonnull Screen screen) {
		super(posX, posY, width, height, screen);
	}

	@Override
	public void init(@Nonnull Minecraft minecraft, @Nonnull ClientModManager manager, ClientContext context) {
		super.init(minecraft, manager, context);
		// contentStart must be set before updateLayout runs, because updateLayout copies it into
		// contentEnd when the content fits.
		this.contentStart = this.x + 4;
		this.contentEnd = this.contentStart;
		this.scrollX = this.contentStart;
		// The thumb row sits 10 px above the list's bottom.
		this.scrollY = this.y + this.height - 10;
		this.updateLayout();
	}

	@Override
	int getContentTop() {
		return this.x + 4;
	}

	@Override
	public void updateLayout() {
		int offset = 0;
		int size = this.entries.size();

		for (int index = 0; index < size; ++index) {
			ListEntry entry = this.entries.get(index);
			// The left margin only shifts this entry; the running offset grows by width plus right
			// margin. Positions are unscrolled, and rendering shifts them.
			entry.attach(this, index, this.x + offset + entry.getMarginLeft(), this.y);
			offset += entry.getWidth() + entry.getMarginRight();
		}

		this.contentLength = offset;
		// The thumb travels until its right edge is 4 px inside the list. For x 0 and width 300
		// the range is 4 to 256.
		if (this.contentLength > this.width) {
			this.contentEnd = this.x + this.width - 4 - THUMB_LENGTH;
		} else {
			this.contentEnd = this.contentStart;
		}

		// Only the upper bound needs checking here: the range shrinks only from the right when
		// content shrinks.
		if (this.scrollX > this.contentEnd) {
			this.scrollX = this.contentEnd;
		}
	}

	private void dragThumbTo(int mouseX) {
		// Maps a pixel position, relative to the list's left, onto the thumb range in proportion
		// to the overflow. With overflow 200 and range 4–256, a position 100 px in targets 4 + 0.5
		// × 252 = 130. Positions past the overflow map to the end.
		int overflow = this.contentLength - this.width;
		float offset = Math.min(overflow, mouseX - this.x);
		this.targetScroll = this.clampScroll(this.contentStart + ((int) (offset / overflow * (this.contentEnd - this.contentStart))));
	}

	public void scrollToEntry(@Nonnull ListEntry entry) {
		this.dragThumbTo(entry.posX);
	}

	private void applyScroll(int position) {
		this.scrollX = this.clampScroll(position);
	}

	@Override
	protected int clampScroll(int position) {
		return Mth.clamp(position, this.contentStart, this.contentEnd);
	}

	private int currentScroll() {
		// Wheel steps build on a pending target, so quick notches add up instead of restarting
		// from the thumb.
		return this.targetScroll == -1 ? this.scrollX : this.targetScroll;
	}

	@Override
	public boolean mouseScrolled(double mouseX, double mouseY, double scrollDelta) {
		// Per notch the thumb moves scrollDelta × 4500 / contentLength px, truncated. With
		// contentLength 900 one notch of 1.0 moves it 5 px right, and longer content moves it
		// less.
		float delta = (float) (-scrollDelta) * 150.0F;
		if (!this.dragging && !this.entries.isEmpty() && RenderUtil.isPointInRect(this.x, this.y, this.width, this.height, mouseX, mouseY)) {
			this.targetScroll = this.clampScroll((int) (currentScroll() - delta / this.contentLength * 30.0F));
			return true;
		} else {
			return super.mouseScrolled(mouseX, mouseY, scrollDelta);
		}
	}

	@Override
	public boolean mouseClicked(@Nonnull Minecraft minecraft, @Nonnull ClientModManager manager, @Nonnull ClientContext context, double mouseX, double mouseY, int button) {
		// Grabbing the thumb cancels any eased scroll, so the drag alone decides the position.
		if (RenderUtil.isPointInRect(this.scrollX, this.scrollY, THUMB_LENGTH, THUMB_THICKNESS, mouseX, mouseY)) {
			this.targetScroll = -1;
			this.dragOffset = ((int)mouseX - this.scrollX);
			this.dragging = true;
			return true;
		}

		// Only the first hovered entry gets the click. Selection needs isClickable, but
		// handleClick runs either way.
		for(ListEntry entry : this.entries) {
			if (this.isEntryHovered(entry, (int) mouseX, (int) mouseY)) {
				if (entry.isClickable()) {
					this.selectEntry(entry);
				}

				entry.handleClick(minecraft, manager, context, (int)mouseX, (int)mouseY, button);
				return true;
			}
		}

		return false;
	}

	@Override
	public boolean mouseReleased(double mouseX, double mouseY, int button) {
		// Any release ends a thumb drag, so the wheel and the easing work again.
		final boolean wasDragging = this.dragging;
		this.dragging = false;
		return super.mouseReleased(mouseX, mouseY, button) || wasDragging;
	}

	@Override
	public void render(@Nonnull Minecraft minecraft, @Nonnull ClientModManager manager, @Nonnull ClientContext context, @Nonnull PoseStack pose,
			@Nonnull GuiGraphics graphics, Font font, @Nonnull PlayerProfile profile, int mouseX, int mouseY, float alpha, float partialTick) {
		// The base draws the background and the scrollbar.
		super.render(minecraft, manager, context, pose, graphics, font, profile, mouseX, mouseY, alpha, partialTick);
		PoseStack stack = graphics.pose();
		stack.pushPose();
		// Read before this frame's thumb update, so entries are drawn at last frame's offset.
		int scrollOffset = this.getScrollOffset();
		RenderUtil.enableScissor(graphics, this.x, this.y, this.width, this.height);
		if (this.dragging) {
			this.applyScroll(mouseX - this.dragOffset);
		} else if (this.targetScroll != -1) {
			this.targetScroll = this.clampScroll(this.targetScroll);
			// ease the thumb towards the target position
			double step = ((this.targetScroll - this.scrollX) / 6.0);
			this.applyScroll(this.scrollX + (int) (step <= 0.0 ? Math.floor(step) : Math.ceil(step)));
			if (this.scrollX == this.targetScroll) {
				this.targetScroll = -1;
			}
		}

		stack.pushPose();
		// Shifts entries left by the offset, since they keep unscrolled positions.
		stack.translate(-scrollOffset, 0.0F, 0.0F);

		try {
			// Each entry's render sets its hover flag (isEntryHovered) before renderBackground
			// reads it. A list change mid-frame ends the pass early, and the next frame draws it
			// again.
			for(ListEntry entry : this.entries) {
				entry.render(stack, minecraft, manager, graphics, context, font, mouseX, mouseY, alpha, partialTick);
			}
		} catch (ConcurrentModificationException ignored) {
		}

		try {
			for(ListEntry entry : this.entries) {
				entry.renderBackground(minecraft, manager, context, stack, graphics, font, mouseX, mouseY, partialTick);
			}
		} catch (ConcurrentModificationException ignored) {
		}

		stack.popPose();
		graphics.flush();
		stack.popPose();
	}

	@Override
	public void renderScrollbar(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
		PoseStack stack = graphics.pose();
		// Drawn only when content overflows: a dark 10 px track along the bottom, with the thumb
		// as a faint white bar.
		if (this.contentLength > this.width) {
			stack.pushPose();
			RenderUtil.fillRectAlpha(graphics, (float) (this.x + 2), (float) (this.y + this.height - 11), (float) (this.width - 4), 10.0F, 0, 0.5F);
			RenderUtil.fillRectAlpha(graphics, (float) this.scrollX, (float) (this.scrollY + 1), THUMB_LENGTH, THUMB_THICKNESS, 16777215, 0.1F);
			stack.popPose();
		}

	}

	/**
	 * Entries keep unscrolled positions, so the cursor is shifted by the offset; it must also lie
	 * inside the list.
	 */
	@Override
	public boolean isEntryHovered(@Nonnull ListEntry entry, int mouseX, int mouseY) {
		return RenderUtil.isPointInRect(entry.posX, entry.posY, entry.getWidth(), entry.height(), mouseX + this.getScrollOffset(), mouseY)
				&& RenderUtil.isPointInRect(this.x, this.y, this.width, this.height, mouseX, mouseY);
	}

	@Override
	public float getScrollbarOffset(float partialTick) {
		return this.getScrollOffset();
	}

	public int getScrollOffset() {
		int overflow = this.contentLength - this.width;
		// For start 4, end 256, scrollX 130 and overflow 200 this gives 100. When content fits,
		// start equals end, 0f/0f is NaN, and the int cast gives 0.
		return (int) ((float) (this.scrollX - this.contentStart) / ((float) (this.contentEnd - this.contentStart)) * overflow);
	}
}
