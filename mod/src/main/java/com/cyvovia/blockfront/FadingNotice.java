/*
 * Animates a timed notice: while its tick budget lasts, tick updates offset through Mth.m_14179_
 * with 0.6 and 1, and once the budget is spent offset falls by 0.8 per tick until the notice
 * dismisses itself. tick is called once per game tick and returns true when the notice can be
 * removed; render and renderText draw it, blending the previous and current offset with
 * partialTicks. offset drives the box height, a leftward shift of 20 pixels per unit and the
 * opacity 1 - offset, and getHeight matches the 12-pixel box height used in render.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public final class FadingNotice {
	private final Component message;
	private int ticksRemaining;
	private float offset;
	private float previousOffset = 0f;
	private boolean dismissed = false;

	public FadingNotice(@Nonnull Component message, int ticksRemaining) {
		this.message = message;
		this.ticksRemaining = ticksRemaining;
	}

	public boolean tick() {
		// Saved before the early return so render's interpolation still has a previous value after
		// dismissal.
		this.previousOffset = this.offset;

		// True only on ticks after dismiss has run, never on the tick that dismisses.
		if (this.dismissed) return true;

		this.ticksRemaining--;

		if (this.ticksRemaining > 0) {
			this.offset = Mth.m_14179_(0.6f, this.offset, 1f);
		} else {
			// With an offset of 1 this gives 0.2, then -0.6, so dismissal happens on the second
			// expired tick.
			this.offset -= 0.8f;

			if (this.offset <= 0f) {
				this.dismiss();
			}
		}

		return false;
	}

	@OnlyIn(Dist.CLIENT)
	public void renderText(@Nonnull Minecraft minecraft, @Nonnull GuiGraphics guiGraphics, @Nonnull PoseStack poseStack, @Nonnull MultiBufferSource multiBufferSource, int width, int height) {
		RenderUtil.drawText(minecraft, guiGraphics, this.message, width, (float) height + 2);

		guiGraphics.m_280618_();
		poseStack.m_85849_();
	}

	@OnlyIn(Dist.CLIENT)
	public void render(@Nonnull Minecraft minecraft, @Nonnull GuiGraphics guiGraphics, @Nonnull PoseStack poseStack, int width, int height, float partialTicks) {
		final float offsetLerped = VectorUtil.lerpFloat(this.offset, this.previousOffset, partialTicks);
		final TextColor textColor = this.message.m_7383_().m_131135_();
		final int textColorInt = textColor != null ? textColor.m_131265_() : -1;
		final int textWidth = minecraft.f_91062_.m_92852_(this.message) + 4;
		// With a textWidth of 44 and a width of 100 this gives 78, so width acts as the horizontal
		// centre of the box.
		final float widthHalved = (float) width - (float) textWidth / 2f;
		// The box height follows the offset while the notice is live, but stays at the full 12
		// pixels once time has run out.
		final float heightHalved = 12f * (this.ticksRemaining <= 0 ? 1f : offsetLerped);
		final float moveOffset = -20f * offsetLerped;

		poseStack.m_85836_();
		poseStack.m_252880_(moveOffset, 0f, 0f);

		RenderUtil.fillRect(guiGraphics, widthHalved, (float) height, textWidth, 1f, textColorInt, 1f - offsetLerped);
		RenderUtil.fillRect(guiGraphics, widthHalved, (float) height + heightHalved - 1f, textWidth, 1f, textColorInt, 1f - offsetLerped);
		RenderUtil.drawBorder(guiGraphics, (int) widthHalved, height, textWidth, (int) heightHalved);

		RenderUtil.fillRect(guiGraphics, widthHalved, (float) height, textWidth, heightHalved, RenderUtil.getShadowColor(), 0.2f);

		if (this.ticksRemaining > 0) {
			RenderUtil.fillRect(guiGraphics, widthHalved, (float) height, textWidth, heightHalved, textColorInt, 1f - offsetLerped);
		} else {
			RenderUtil.fillRect(guiGraphics, widthHalved, (float) height, textWidth, heightHalved, 0xFFFFFFFF, 1f - offsetLerped);
		}
	}

	private void dismiss() {
		this.onDismiss();
		this.dismissed = true;
	}

	public void onDismiss() {
	}

	public Component getMessage() {
		return this.message;
	}

	public int getTicksRemaining() {
		return this.ticksRemaining;
	}

	public int getHeight() {
		return 12;
	}
}
