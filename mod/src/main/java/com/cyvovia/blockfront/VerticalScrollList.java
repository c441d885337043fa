/*
 * Stacks entries top to bottom and scrolls them vertically. The thumb sits 10 px in from the right
 * edge, and its y (scrollY) moves between contentStart and contentEnd; getScrollOffset turns that
 * into a pixel shift over the overflow. The wheel and scrollToEntry set targetScroll, which render
 * eases towards; dragging sets scrollY directly. Each frame draws the scrollbar, then three
 * clipped passes over the entries: background (which also sets hover), main, and foreground. init
 * must run before use.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.ConcurrentModificationException;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public final class VerticalScrollList extends ScrollEntryList {
	private static final ResourceLocation SCROLLBAR_TEXTURE = ResourceHelper.location("textures/gui/scrollbar_vertical.png");
	private static final int THUMB_LENGTH = 40;
	private static final int THUMB_THICKNESS = 6;
	private static final int SCROLL_MARGIN = 2;
	private int contentStart;
	private int contentEnd;
	private int contentLength;
	private int targetScroll = -1;

	public VerticalScrollList(int posX, int posY, int width, int height, @Nonnull Screen screen) {
		super(posX, posY, width, height, screen);
		// Created here so entries can be added before init.
		this.entries = new ObjectArrayList<>();
		this.dragging = false;
		this.selectedId = -1;
	}

	@Override
	public void init(@Nonnull Minecraft minecraft) {
		this.contentStart = this.posY + 4;
		this.contentEnd = this.contentStart;
		this.scrollY = this.contentStart;
		this.scrollX = this.posX + this.width - 10;
		this.layoutEntries();
	}

	@Override
	public void layoutEntries() {
		int offset = 0;
		int size = this.entries.size();

		for (int index = 0; index < size; ++index) {
			ListEntry entry = this.entries.get(index);
			// Each entry's own scroll offset acts as a gap above it. With height 40, padding 2 and
			// gap 2, the first row lands at posY+2 and the second at posY+46.
			entry.attach(this, index, this.posX, this.posY + (offset) + entry.getScrollOffset());
			offset += entry.getHeight() + entry.getPadding() + entry.getScrollOffset();
		}

		this.contentLength = offset;
		if (this.contentLength > this.height) {
			// 40 is the thumb length, so the thumb's bottom stops 4 px inside the list.
			this.contentEnd = this.posY + this.height - 4 - 40;
		} else {
			this.contentEnd = this.contentStart;
		}

		if (this.scrollY > this.contentEnd) {
			this.scrollY = this.contentEnd;
		}

	}

	private void dragThumbTo(int mouseX) {
		int overflow = this.contentLength - this.height;
		// Same proportional mapping as the horizontal list, measured from the list's top.
		float offset = Math.min(overflow, mouseX - this.posY);
		this.targetScroll = this.clampScroll(this.contentStart + ((int) (offset / overflow * (this.contentEnd - this.contentStart))));
	}

	public void scrollToEntry(ListEntry entry) {
		this.dragThumbTo(entry.posY);
	}

	private void applyScroll(int position) {
		this.scrollY = this.clampScroll(position);
	}

	private int clampScroll(int position) {
		return Mth.m_14045_(position, this.contentStart, this.contentEnd);
	}

	private int currentScroll() {
		return this.targetScroll == -1 ? this.scrollY : this.targetScroll;
	}

	@Override
	public boolean mouseScrolled(double mouseX, double mouseY, double scrollDelta) {
		// Unlike the horizontal list the sign is not flipped, so a positive delta moves the thumb
		// up. One notch with contentLength 900 moves it 5 px.
		float delta = (float) scrollDelta * 150.0F;
		if (!this.dragging && !this.entries.isEmpty() && RenderUtil.isPointInRect(this.posX, this.posY, this.width, this.height, mouseX, mouseY)) {
			this.targetScroll = this.clampScroll((int) (this.currentScroll() - delta / (this.contentLength) * 30.0F));
			return true;
		} else {
			return super.mouseScrolled(mouseX, mouseY, scrollDelta);
		}
	}

	@Override
	public boolean mouseClicked(@Nonnull Minecraft minecraft, double mouseX, double mouseY, int button) {
		// Added to the cursor y to turn screen coordinates into unscrolled entry coordinates.
		int scrollOffset = this.getScrollOffset();
		if (RenderUtil.isPointInRect(this.scrollX, this.scrollY, 6.0, 40.0, mouseX, mouseY)) {
			this.targetScroll = -1;
			this.dragOffset = ((int) mouseY - this.scrollY);
			this.dragging = true;
			return true;
		}

		for (ListEntry entry : this.entries) {
			if (entry.isPointInViewY(mouseX, mouseY + scrollOffset)) {
				if (entry.isClickable()) {
					this.selectEntry(entry);
				}

				// The entry gets the unshifted cursor y.
				entry.handleClick(minecraft, (int) mouseX, (int) mouseY, button);
				return true;
			}
		}

		return false;
	}

	@Override
	public void render(@Nonnull Minecraft minecraft, @Nonnull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		super.render(minecraft, graphics, mouseX, mouseY, partialTick);
		PoseStack stack = graphics.m_280168_();
		stack.m_85836_();
		int scrollOffset = this.getScrollOffset();
		// Drawn before the scroll update, so the thumb shows last frame's position.
		this.renderScrollbar(graphics);
		if (this.dragging) {
			this.applyScroll(mouseY - this.dragOffset);
		} else if (this.targetScroll != -1) {
			this.targetScroll = this.clampScroll(this.targetScroll);
			// ease the thumb towards the target position
			double d = ((this.targetScroll - this.scrollY) / 6.0);
			this.applyScroll(this.scrollY + (int) (d <= 0.0 ? Math.floor(d) : Math.ceil(d)));
			if (this.scrollY == this.targetScroll) {
				this.targetScroll = -1;
			}
		}

		stack.m_85836_();
		stack.m_252880_(0.0F, -scrollOffset, 0.0F);
		// The clip leaves out the right 15 px, where the scrollbar track sits.
		RenderUtil.enableScissor(graphics, this.posX, this.posY, this.width - 15, this.height);

		try {
			this.entries.forEach((entry) -> {
				// Hover is set in the background pass, so later passes in the same frame read this
				// frame's state.
				entry.hovered = entry.isPointInViewY(mouseX, mouseY + scrollOffset);
				entry.renderBackground(graphics, mouseX, mouseY + scrollOffset, partialTick);
			});
		} catch (ConcurrentModificationException ignored) {
		}

		try {
			this.entries.forEach(entry -> entry.render(minecraft, graphics, mouseX, mouseY + scrollOffset, partialTick));
		} catch (ConcurrentModificationException ignored) {
		}

		try {
			// The foreground pass gets the raw cursor y, unlike the two passes above.
			this.entries.forEach(entry -> entry.renderForeground(minecraft, graphics, mouseX, mouseY, partialTick));
		} catch (ConcurrentModificationException ignored) {
		}

		graphics.m_280618_();
		stack.m_85849_();
		stack.m_85849_();
	}

	@Override
	protected void renderContents(@Nonnull Minecraft minecraft, @Nonnull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		super.renderContents(minecraft, graphics, mouseX, mouseY, partialTick);
		RenderUtil.fillBackground(graphics, (float) this.posX, (float) this.posY, (float) this.width, (float) this.height, this.backgroundColor);
	}

	private void renderScrollbar(GuiGraphics graphics) {
		PoseStack stack = graphics.m_280168_();
		if (this.contentLength > this.height) {
			stack.m_85836_();
			// The track is 10 px wide, 2 px on each side of the 6 px thumb.
			RenderUtil.fillRectAlpha(graphics, (float) (this.scrollX - 2), (float) (this.posY + 2), 10.0F, (float) (this.height - 4), 0, 0.5F);
			RenderUtil.drawTexture(graphics, SCROLLBAR_TEXTURE, this.scrollX, this.scrollY, 6.0F, 40.0F);
			stack.m_85849_();
		}

	}

	@Override
	public int getScrollOffset() {
		int overflow = this.contentLength - this.height;
		// When content fits, start equals end, 0f/0f is NaN, and the int cast gives 0.
		return (int) ((float) (this.scrollY - this.contentStart) / ((float) (this.contentEnd - this.contentStart)) * overflow);
	}

	public void scrollToEnd() {
		// Jumps without easing. A pending target stays set, so render keeps easing towards it.
		this.scrollY = this.contentEnd;
	}
}
