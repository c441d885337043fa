/*
 * Shows a Discord event as a 100×100 card. At rest it draws a rotating starburst, the event image
 * from the URL cache bobbing up and down, and an accent bar with the title. Under the cursor it
 * shows the title, a fixed "Discord Event" subtitle and the wrapped description instead. While
 * hovered the frame grows up to 12 px and shrinks back afterwards. A left click opens the event
 * link if there is one, and onOpen plays the hover sound once per hover.
 */
package com.cyvovia.blockfront;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public final class DiscordEventEntry extends ListEntry {
	private static final ResourceLocation STARBURST_TEXTURE = ResourceHelper.location("textures/gui/effects/starburst.png");
	private final String title;
	private final String subtitle;
	private final String description;
	private final String imageUrl;
	private final String url;
	private boolean soundPlayed = false;
	/**
	 * Extra pixels of card height. Each hovered frame adds 4 until it reaches 12 (0, 4, 8, 12);
	 * each frame without hover removes 1, so the card opens quickly and closes slowly.
	 */
	private int expandAmount = 0;

	public DiscordEventEntry(String title, String description, String eventImage, String eventLink, long eventStartTime) {
		this.title = title;
		this.subtitle = "Discord Event";
		this.description = description;
		this.imageUrl = eventImage;
		this.url = eventLink;
	}

	@Override
	public boolean isClickable() {
		return false;
	}

	@Override
	public int getHeight() {
		return 100;
	}

	@Override
	public int getWidth() {
		return 100;
	}

	@Override
	public int getOffsetX() {
		return 5;
	}

	@Override
	public int getOffsetY() {
		return 5;
	}

	@Override
	public void handleClick(Minecraft minecraft, int mouseX, int mouseY, int button) {
		// Only the primary button opens the link.
		if (button != 0) {
			return;
		}

		if (this.url == null || this.url.isEmpty()) {
			return;
		}

		BaseMenuScreen.openLink(minecraft, this.url);
	}

	@Override
	public void onOpen(Minecraft minecraft) {
		// ScrollEntryList.tick calls onOpen for every entry, so this check runs each tick. The
		// flag clears once the cursor leaves.
		if (this.isHovered()) {
			if (!this.soundPlayed) {
				this.soundPlayed = true;
				minecraft.m_91106_().m_120367_(SimpleSoundInstance.m_119752_((SoundEvent) ModSounds.GUI_EVENTS_HOVER.get(), 2.0F));
			}
		} else if (this.soundPlayed) {
			this.soundPlayed = false;
		}
	}

	@Override
	public void render(Minecraft minecraft, GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		super.render(minecraft, graphics, mouseX, mouseY, partialTick);
		int halfHeight = this.getHeight() / 2;
		int halfWidth = this.getWidth() / 2;
		int expandLimit = 12;
		// The border rises by the full expansion and grows by half of it. With expandAmount 12 it
		// starts 12 px higher and is 107 px tall.
		RenderUtil.drawBorder(graphics, (double) (this.posX - 1), this.posY - (double) this.expandAmount, (double) (this.getWidth() + 2), (double) ((float) (this.getHeight() + 1) + (float) this.expandAmount / 2.0F), RenderUtil.getAccentColor(), -16777216);
		// The scissor works in screen space but the card is drawn under the list's translation, so
		// the parent's scroll offset is subtracted to keep the clip on the card.
		RenderUtil.enableScissor(graphics, this.posX - this.parent.getScrollOffset(), this.posY - (this.expandAmount / 2 - 1), this.getWidth(), this.getHeight() + (this.expandAmount - 1));
		RenderUtil.drawGlow(graphics, (float) this.posX, (float) this.posY - (float) this.expandAmount / 2.0F, (float) this.getWidth(), (float) (this.getHeight() + this.expandAmount), -16579837, 1.0F);

		if (this.isHovered()) {
			// expanded card: title, subtitle and wrapped description
			RenderUtil.drawWrappedText(minecraft, graphics, (Component.m_237113_(this.title)).m_130940_(this.isHovered() ? ChatFormatting.YELLOW : ChatFormatting.GOLD), this.posX + halfWidth, this.posY + 4, this.getWidth() - 15, 10);
			RenderUtil.drawScaledText(minecraft, graphics, (Component.m_237113_(this.subtitle)).m_130940_(this.isHovered() ? ChatFormatting.YELLOW : ChatFormatting.GOLD), this.posX + halfWidth, this.posY + 18, 0.5F);
			// The description is drawn at half scale, so wrapping at 170 px gives about 85 px on
			// screen. The lines are 5 px apart, half of a normal line.
			List<String> lines = TextWrapper.wrap(minecraft, this.description, this.getWidth() + 70);
			int lineIndex = 0;

			for (String s : lines) {
				RenderUtil.drawScaledText(minecraft, graphics, Component.m_237113_(s), this.posX + halfWidth, this.posY + 25 + lineIndex * 5, 0.5F);
				++lineIndex;
			}
		} else {
			// collapsed card: rotating starburst, bobbing event image and title bar
			float imageSize = 180.0F;
			// The image URL's hash shifts the phase so cards bob out of step. The sine swings the
			// image 3 px up and down.
			float wave = (float) Math.sin((RenderUtil.getTime() + (float) this.imageUrl.hashCode() / 100.0F) / 35.0F);
			// The starburst turns with the shared render time, at one twentieth of its rate.
			RenderUtil.drawCenteredTexture(graphics, STARBURST_TEXTURE, this.posX + halfWidth, this.posY + halfHeight, 180.0F, 180.0F, RenderUtil.getTime() / 20.0F, 1.0F);
			RenderUtil.drawTexture(graphics, UrlTextureCache.getTexture(minecraft, this.imageUrl), this.posX, 3.0F + (float) this.posY + 3.0F * wave, this.getWidth(), 125.0F, 0.0F, 1.0F);
			RenderUtil.drawBorder(graphics, (double) this.posX, (double) this.posY, (double) this.getWidth(), (double) ((float) (this.getHeight() + 1) + (float) this.expandAmount / 2.0F), 1973790, -16777216);
			// The title bar fills the bottom 20 px, and a 6 px accent segment sits just above it.
			int bottomY = this.posY + (this.getHeight() - 20);
			RenderUtil.fillBackground(graphics, (float) this.posX, (float) bottomY, (float) this.getWidth(), 20.0F, RenderUtil.getAccentColor());
			RenderUtil.drawSegment(graphics, this.posX, bottomY - 6, this.getWidth(), 6.0, RenderUtil.getAccentColor(), 3);
			RenderUtil.drawCenteredText(minecraft, graphics, Component.m_237113_(this.title).m_130940_(ChatFormatting.YELLOW).m_130940_(ChatFormatting.BOLD), this.posX + halfWidth, this.posY + this.getHeight() - 18);
			RenderUtil.drawScaledText(minecraft, graphics, Component.m_237113_(this.subtitle), this.posX + halfWidth, this.posY + this.getHeight() - 7, 0.5F);
		}

		graphics.m_280618_();
		// Grows while hovered and shrinks otherwise. This runs after drawing, so the new size
		// shows from the next frame.
		if (this.isHovered()) {
			if (this.expandAmount < expandLimit) {
				this.expandAmount += 4;
			}
		} else if (this.expandAmount > 0) {
			--this.expandAmount;
		}

	}
}
